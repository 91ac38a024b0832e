/*
 * Describes a payment order as string fields, built from a JSON goods entry or a string map and
 * turned back into a map by toMap. The JSON form reads "goodsExp" into ext and sets userId,
 * notifyUrl and orderNum to empty strings. The map form and toMap use the key "ext" and copy all
 * seven fields.
 */
package com.beldetia.emosdk.inter.pay;

import com.beldetia.emosdk.inter.EmoBaseLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EmoPayEntity {
    public String goodsName;
    public String amount;
    public String goodsId;
    public String orderNum;
    public String ext;
    public String userId;
    public String notifyUrl;

    public EmoPayEntity() {
    }

    public EmoPayEntity(JSONObject jsonObject) {
        try {
            // getString throws when a key is absent; the catch logs and stops, so later fields
            // stay null. For example, without "goodsId", ext, userId, notifyUrl and orderNum are
            // all null rather than "".
            this.amount = jsonObject.getString("amount");
            this.goodsName = jsonObject.getString("goodsName");
            this.goodsId = jsonObject.getString("goodsId");
            this.ext = jsonObject.getString("goodsExp");
            this.userId = "";
            this.notifyUrl = "";
            this.orderNum = "";
        } catch (Throwable e) {
            EmoBaseLog.e("EmoPayEntity-init json:" + e.getMessage());
        }

    }

    /**
     * An absent key only makes get return null, which leaves that field null without throwing; a
     * null map throws and is caught and logged.
     */
    public EmoPayEntity(Map<String, String> map) {
        try {
            this.amount = map.get("amount");
            this.goodsName = map.get("goodsName");
            this.goodsId = map.get("goodsId");
            this.orderNum = map.get("orderNum");
            this.ext = map.get("ext");
            this.userId = map.get("userId");
            this.notifyUrl = map.get("notifyUrl");
        } catch (Throwable e) {
            EmoBaseLog.e("EmoPayEntity-init map:" + e.getMessage());
        }

    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        try {
            map.put("amount", this.amount);
            map.put("goodsName", this.goodsName);
            map.put("goodsId", this.goodsId);
            map.put("orderNum", this.orderNum);
            map.put("ext", this.ext);
            map.put("userId", this.userId);
            map.put("notifyUrl", this.notifyUrl);
        } catch (Throwable t) {
            EmoBaseLog.e("EmoPayEntity-toMap:" + t.getMessage());
        }
        return map;
    }
}
