/*
 * Holds a logged-in user's profile and platform token and converts it to and from a String map and
 * an Android Parcel. The map constructor and toMap use the same key names. writeToParcel and the
 * Parcel constructor handle the fields in the same order, and the two must stay in step for
 * unparcelling to work.
 */
package com.beldetia.emosdk.inter.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetia.emosdk.inter.EmoBaseLog;

import java.util.HashMap;
import java.util.Map;

public class EmoUser implements Parcelable {
    public String name;// 用户昵称
    public int id;// 平台id
    public String picture;// 用户头像
    public String uid;// 第三方id
    public String token;// 平台 token
    public int canPurchase;// 用户是否可购买
    public String type;// 平台支持类型
    public String lastLogin;// 用户最后一次登录时间

    public EmoUser() {
    }

    public EmoUser(Map<String, String> map) {
        try {
            this.name = map.get("name");
            // parseInt throws on a missing or non-numeric "id"; the catch only logs, so every
            // field after it stays unset. For example, {"name":"a","id":"x"} gives name "a", id 0
            // and null for the rest.
            this.id = Integer.parseInt(map.get("id"));
            this.picture = map.get("picture");
            this.uid = map.get("uid");
            this.token = map.get("token");
            // A bad "canPurchase" likewise leaves canPurchase at 0 and type and lastLogin null.
            this.canPurchase = Integer.parseInt(map.get("canPurchase"));
            this.type = map.get("type");
            this.lastLogin = map.get("lastLogin");
        } catch (Throwable t) {
            EmoBaseLog.e("EmoUser-initmap:" + t.getMessage());
        }
    }


    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        try {
            map.put("name", this.name);
            // Int fields become decimal strings through concatenation, so id 42 is stored as "42",
            // which the map constructor parses back. Null string fields go in as null values.
            map.put("id", this.id + "");
            map.put("picture", this.picture);
            map.put("uid", this.uid);
            map.put("token", this.token);
            map.put("canPurchase", this.canPurchase + "");
            map.put("type", this.type);
            map.put("lastLogin", this.lastLogin);
        } catch (Throwable t) {
            EmoBaseLog.e("EmoUser-toMap:" + t.getMessage());
        }
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeString(this.picture);
        dest.writeString(this.uid);
        dest.writeString(this.token);
        dest.writeInt(this.canPurchase);
        dest.writeString(this.type);
        dest.writeString(this.lastLogin);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping any read or write
     * shifts the values into the wrong fields.
     */
    public EmoUser(Parcel in) {
        this.name = in.readString();
        this.id = in.readInt();
        this.picture = in.readString();
        this.uid = in.readString();
        this.token = in.readString();
        this.canPurchase = in.readInt();
        this.type = in.readString();
        this.lastLogin = in.readString();
    }

    /**
     * Android rebuilds Parcelable objects through a public static field named CREATOR, which here
     * delegates to the Parcel constructor.
     */
    public static final Creator<EmoUser> CREATOR = new Creator<EmoUser>() {
        @Override
        public EmoUser createFromParcel(Parcel source) {
            return new EmoUser(source);
        }

        @Override
        public EmoUser[] newArray(int size) {
            return new EmoUser[size];
        }
    };

    @Override
    public String toString() {
        return "EmoUser{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", picture='" + picture + '\'' +
                ", uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", canPurchase=" + canPurchase +
                ", type='" + type + '\'' +
                ", lastLogin='" + lastLogin + '\'' +
                '}';
    }
}
