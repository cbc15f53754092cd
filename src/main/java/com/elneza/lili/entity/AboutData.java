/*
 * Holds a response whose payload is an About object of four String contact fields, stored in data
 * next to whatever BaseData adds. The class only stores and returns values.
 */
package com.elneza.lili.entity;

public class AboutData extends BaseData {
    private About data;

    public About getData() {
        return data;
    }

    public void setData(About data) {
        this.data = data;
    }

    /**
     * About is a non-static inner class, so each About instance is tied to an enclosing AboutData
     * instance. Creating one outside this class needs an AboutData to qualify the new expression.
     */
    public class About{
       private String businessCooperate;
       private String tencentWechat;
       private String sinaBlog;
       private String officialQq;

        public String getBusinessCooperate() {
            return businessCooperate;
        }

        public void setBusinessCooperate(String businessCooperate) {
            this.businessCooperate = businessCooperate;
        }

        public String getTencentWechat() {
            return tencentWechat;
        }

        public void setTencentWechat(String tencentWechat) {
            this.tencentWechat = tencentWechat;
        }

        public String getSinaBlog() {
            return sinaBlog;
        }

        public void setSinaBlog(String sinaBlog) {
            this.sinaBlog = sinaBlog;
        }

        public String getOfficialQq() {
            return officialQq;
        }

        public void setOfficialQq(String officialQq) {
            this.officialQq = officialQq;
        }
    }
}
