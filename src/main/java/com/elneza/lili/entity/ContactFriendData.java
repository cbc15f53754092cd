package com.elneza.lili.entity;

/**
 * @des 自定义的FriendsData也是实体，仅为了表意
 */


public class ContactFriendData extends  FriendsData {
}
