/*
 * Three-level region tree of province, city and district, where each level is a name and code pair
 * with getters and setters. Every list field stays null until set, so a level without children
 * gives null rather than an empty list.
 */
package com.bf.starling.bean.getRegion;

import java.util.List;

/**
 * 省市区，三级
 */
public class GetRegion {

    /**
     * dataname : 北京市
     * datavalue : 110000
     * citylist : [{"dataname":"北京市","datavalue":"110100","districtlist":[{"dataname":"东城区","datavalue":"110101"}]}]
     */

    private String dataname;
    /**
     * The region code is kept as a String.
     */
    private String datavalue;
    /**
     * Cities of this province; each city carries its own district list.
     */
    private List<CitylistBean> citylist;

    public String getDataname() {
        return dataname;
    }

    public void setDataname(String dataname) {
        this.dataname = dataname;
    }

    public String getDatavalue() {
        return datavalue;
    }

    public void setDatavalue(String datavalue) {
        this.datavalue = datavalue;
    }

    public List<CitylistBean> getCitylist() {
        return citylist;
    }

    public void setCitylist(List<CitylistBean> citylist) {
        this.citylist = citylist;
    }

    /**
     * Second level: one city and its districts.
     */
    public static class CitylistBean {
        private String dataname;
        private String datavalue;
        private List<DistrictlistBean> districtlist;

        public String getDataname() {
            return dataname;
        }

        public void setDataname(String dataname) {
            this.dataname = dataname;
        }

        public String getDatavalue() {
            return datavalue;
        }

        public void setDatavalue(String datavalue) {
            this.datavalue = datavalue;
        }

        public List<DistrictlistBean> getDistrictlist() {
            return districtlist;
        }

        public void setDistrictlist(List<DistrictlistBean> districtlist) {
            this.districtlist = districtlist;
        }
    }

    /**
     * Leaf level: a district name and code, with no children.
     */
    public static class DistrictlistBean {
        private String dataname;
        private String datavalue;

        public String getDataname() {
            return dataname;
        }

        public void setDataname(String dataname) {
            this.dataname = dataname;
        }

        public String getDatavalue() {
            return datavalue;
        }

        public void setDatavalue(String datavalue) {
            this.datavalue = datavalue;
        }
    }
}
