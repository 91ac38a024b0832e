/*
 * Holds one placement from the server: its width and height in px, its link, and a list of
 * creatives that pop hands out in rotation, along with the Creative and ReportInfo value types.
 * pop is synchronized and keeps the cursor next, which wraps around the list. On a new object,
 * repeated calls therefore cycle through the creatives from index 0.
 */
package com.galvedex.sdk.server.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A placement: its size in px, the scene link, and the creatives shown in turn.
 */
public class PlacementDtoV2 {
    private int width;
    private int height;
    private String link;
    private List<Creative> creatives = new ArrayList<>();
    /**
     * The index pop returns from; after each pop it is below the list size.
     */
    private int next = 0;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<Creative> getCreatives() {
        return creatives;
    }

    public void setCreatives(List<Creative> creatives) {
        // next is kept when the list is replaced, and pop takes it modulo the new size.
        this.creatives = creatives;
    }

    /** The next creative in turn, null when there is none. */
    public synchronized Creative pop() {
        if (creatives == null || creatives.isEmpty()) {
            return null;
        }
        // The modulo covers a list that shrank since the last pop; for example, next 3 with two
        // creatives picks index 1.
        Creative creative = creatives.get(next % creatives.size());
        // With three creatives, for example, successive pops return indexes 0, 1, 2, 0.
        next = (next + 1) % creatives.size();
        return creative;
    }

    public static class Creative {
        /**
         * An Integer, so the no-argument constructor leaves it null until setId.
         */
        private Integer id;
        private String src;

        public Creative() {}

        public Creative(int id, String src) {
            this.id = id;
            this.src = src;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }

    public static class ReportInfo {
        private String event;
        private String creativeId;
        private String sk;
        private String gaid;
        private String v;

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public String getCreativeId() {
            return creativeId;
        }

        public void setCreativeId(String creativeId) {
            this.creativeId = creativeId;
        }

        public String getSk() {
            return sk;
        }

        public void setSk(String sk) {
            this.sk = sk;
        }

        public String getGaid() {
            return gaid;
        }

        public void setGaid(String gaid) {
            this.gaid = gaid;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }
    }
}
