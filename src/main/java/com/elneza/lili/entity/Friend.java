/*
 * Record of one analysed friend: id, name, sex, relation and birthday text. Equality and hashing
 * ignore id, so a stored copy and a new one with the same details compare equal.
 */
package com.elneza.lili.entity;

/**
 * 本地保存（lili.db）的分析过的好友
 */
public class Friend {
    private int id;
    private String name;
    /** 1 男 0 女 */
    private int sex;
    /** 与自己的关系 */
    private String shu;
    /** 生日 */
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getShu() {
        return shu;
    }

    public void setShu(String shu) {
        this.shu = shu;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * 姓名、性别、生日都相同即为同一好友（不比较id）
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Friend)) {
            return false;
        }
        Friend f = (Friend) o;
        // String.valueOf turns a null name or time into the text null, so nulls compare without
        // throwing and two nulls match.
        return sex == f.sex && String.valueOf(name).equals(String.valueOf(f.name))
                && String.valueOf(time).equals(String.valueOf(f.time));
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal friends hash alike. For example,
        // Li, 1, 1990-01-01 hashes the string Li11990-01-01.
        return (String.valueOf(name) + sex + time).hashCode();
    }
}
