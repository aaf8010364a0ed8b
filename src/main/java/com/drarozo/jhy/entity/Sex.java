/*
 * Two-constant serializable enum; ordinals follow declaration order, 0 then 1.
 */
package com.drarozo.jhy.entity;

import java.io.Serializable;

public enum Sex implements Serializable {
    //女在前，男在后
    女,男
}
