package com.tools.photoplus.model;

import com.alibaba.fastjson.JSON;

public class MBuyInfo {
    public int trail;
    public String pin;
    public String product_name;
    public String orderId;
    public boolean resubs;
    public long purchaseTime;
    public int dealtype;
    public int type;

    /**
     * Writes every public field as JSON for storage, and fromSPString reads it back, so renaming a
     * field loses previously stored values.
     */
    public String toSPString(){
        return JSON.toJSONString(this);
    }

    public static MBuyInfo fromSPString(String value){
        return JSON.parseObject(value, MBuyInfo.class);
    }

}
