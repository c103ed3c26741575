/*
 * A product record with name, standby text, price, rate and two rise-or-fall flags, plus the list
 * of articles for one category held under "chMsg". The constructor fills only the name and standby
 * text, and the other product fields are set through setters. chMsg and every ChMsgDTO field have
 * getters but no setter or constructor here, so they stay null until filled from outside these
 * classes.
 */
package com.pelvovel.lg.model;

import java.util.List;

public class BtctBean {



    private Integer id;

    /**
     * An int with an "is" getter, kept apart from the boolean riseOrFall2; both start at their
     * defaults, 0 and false.
     */
    private int riseOrFall;

    private boolean riseOrFall2;

    private String pName;

    private String pStandBy;

    private Double pPrice;

    private String pRate;

    /** The articles of one category, as the news server sends them under "chMsg". */
    private List<ChMsgDTO> chMsg;


    /**
     * Leaves id, pPrice, pRate and chMsg null, so callers of their getters must handle null until
     * the setters run.
     */
    public BtctBean(String pName, String pStandBy){
        this.pName = pName;
        this.pStandBy = pStandBy;

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int isRiseOrFall() {
        return riseOrFall;
    }

    public void setRiseOrFall(int riseOrFall) {
        this.riseOrFall = riseOrFall;
    }

    public boolean isRiseOrFall2() {
        return riseOrFall2;
    }

    public void setRiseOrFall2(boolean riseOrFall2) {
        this.riseOrFall2 = riseOrFall2;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getpStandBy() {
        return pStandBy;
    }

    public void setpStandBy(String pStandBy) {
        this.pStandBy = pStandBy;
    }

    /**
     * Boxed Double: returns null for a bean built only through the constructor, and unboxing that
     * null throws a NullPointerException.
     */
    public Double getpPrice() {
        return pPrice;
    }

    public void setpPrice(Double pPrice) {
        this.pPrice = pPrice;
    }

    public String getpRate() {
        return pRate;
    }

    public void setpRate(String pRate) {
        this.pRate = pRate;
    }

    public List<ChMsgDTO> getChMsg() {
        return chMsg;
    }

    /** One article; ctime is in milliseconds. */
    public static class ChMsgDTO {
        private Integer id;
        private String title;
        private String summary;
        private String author;
        private String image;
        /**
         * Boxed Long, so getCtime can return null for an article sent without a time.
         */
        private Long ctime;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getAuthor() {
            return author;
        }

        public String getImage() {
            return image;
        }

        public Long getCtime() {
            return ctime;
        }
    }
}
