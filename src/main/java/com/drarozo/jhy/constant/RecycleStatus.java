package com.drarozo.jhy.constant;

public interface RecycleStatus {

    int SUCCEED = 0;//回收成功
    int FAILED = 1;//回收失败
    int UN_DELIVER = 2;//待发货
    int DELIVERED = 3;//已发货
    int DONE = 4;//回收完成
    int CLOSED = 5;//关闭回收
    int RECYCLING = 6;//回收中
}
