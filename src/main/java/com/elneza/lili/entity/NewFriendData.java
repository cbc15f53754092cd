package com.elneza.lili.entity;

/**
 * @des 仅作定义，实际与ContactFriendData相同
 */


public class NewFriendData extends FriendsData  {
}
