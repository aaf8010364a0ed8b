/*
 * Robolectric tests that drive two list adapters through real views: a RecyclerView of address
 * rows and a ListView of message rows. Each is laid out on a fixed 720 by 1280 screen so that rows
 * are actually created and bound. The address test parses two entries from JSON with Gson, checks
 * each row's text and selection icon, and records every click the adapter reports. The message
 * test feeds one item dated a little over five minutes back and checks the rendered row. It then
 * empties the backing list and checks what the adapter reports through onNothing.
 */
package com.drarozo.jhy;

import static com.drarozo.jhy.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarozo.jhy.adapter.AddressRecyclerAdapter;
import com.drarozo.jhy.adapter.InformationListViewAdapter;
import com.drarozo.jhy.entity.AddressBean;
import com.drarozo.jhy.entity.InformationItem;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Measures and lays out with exact specs so the RecyclerView or ListView creates its child
     * rows; without this pass getChildAt would return null.
     */
    private static void layout(ViewGroup v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    @Test
    public void addressRowsShowTheAddressMarkTheDefaultAndReportTaps() {
        // The entry with rank 0 must show the unselected icon and the entry with rank 1 the
        // checked icon, as the assertions below require.
        AddressBean.BodyBean[] beans = new Gson().fromJson("[{name:'张三',phone:'13800000001',province:'广东省',city:'深圳市',region:'南山区',address:'科技路1号',rank:0},"
                + "{name:'李四',phone:'13800000002',province:'浙江省',city:'杭州市',region:'西湖区',address:'文三路2号',rank:1}]", AddressBean.BodyBean[].class);
        RecyclerView rv = new RecyclerView(ctx);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        AddressRecyclerAdapter adapter = new AddressRecyclerAdapter(ctx);
        adapter.setList(Arrays.asList(beans));
        final ArrayList<String> taps = new ArrayList<>();
        // Each reported click is stored as the clicked view's id and the adapter position, so the
        // list shows both which area and which row was tapped.
        adapter.setOnItemClickListener((view, position) -> taps.add(view.getId() + "@" + position));
        rv.setAdapter(adapter);
        layout(rv);
        View first = rv.getChildAt(0), second = rv.getChildAt(1);
        // The address line joins province, city, region and street with single spaces.
        assertEquals("广东省 深圳市 南山区 科技路1号", text(first, R.id.tv_address_addressItem));
        assertEquals("李四", text(second, R.id.tv_name_addressItem));
        assertEquals(R.drawable.btn_not_selected, shadowOf(((ImageView) first.findViewById(R.id.imgCheck_itemAddress)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.checked, shadowOf(((ImageView) second.findViewById(R.id.imgCheck_itemAddress)).getDrawable()).getCreatedFromResId());
        int[] ids = {R.id.llayout_edit_itemAddress, R.id.llayout_delete_itemAddress, R.id.llayoutCheck_itemAddress, R.id.llayout_itemAddress};
        // Taps all four click areas of the second row, then the delete area of the first, so the
        // expected list ends with the delete id at position 0.
        for (int id : ids) second.findViewById(id).performClick();
        first.findViewById(R.id.llayout_delete_itemAddress).performClick();
        assertEquals(Arrays.asList(ids[0] + "@1", ids[1] + "@1", ids[2] + "@1", ids[3] + "@1", ids[1] + "@0"), taps);
    }

    @Test
    public void messageRowsShowTitleRelativeTimeAndContentAndAnEmptyListIsReported() {
        // The format drops milliseconds, so the extra five seconds keeps the age above five whole
        // minutes and the row reads 5分钟前 even if the test runs slowly.
        String fiveMinutesAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 5 * 60000 - 5000));
        ArrayList<InformationItem> list = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{title:'还款提醒',content:'本期账单即将到期',date:'" + fiveMinutesAgo + "'}]", InformationItem[].class)));
        InformationListViewAdapter adapter = new InformationListViewAdapter(ctx, R.layout.item_information, list);
        final ArrayList<Boolean> nothing = new ArrayList<>();
        adapter.setOnItemClickListener(new InformationListViewAdapter.OnItemClickListener() {
            public void onAuthenticationClick(int position, InformationItem item) {}
            public void onReauthenticationClick(int position, InformationItem item) {}
            public void onRepaymentClick(int position, InformationItem item) {}
            public void onNothing(boolean key) {
                nothing.add(key);
            }
        });
        ListView lv = new ListView(ctx);
        lv.setAdapter(adapter);
        // With one item in the list, this first notification is the one expected to report false
        // to onNothing.
        adapter.notifyDataSetChanged();
        layout(lv);
        View row = lv.getChildAt(0);
        assertEquals("还款提醒", text(row, R.id.type_textview));
        assertEquals("5分钟前", text(row, R.id.date_textview));
        assertEquals("本期账单即将到期", text(row, R.id.content_textview));
        list.clear();
        adapter.notifyDataSetChanged();
        // After the list is cleared and the adapter is notified again, true is reported, which
        // gives the expected sequence [false, true].
        assertEquals(Arrays.asList(false, true), nothing);
    }
}
