/* Stand-in for the Baidu game SDK's order of a payment (com.baidu.game.adapter). */
package com.baidu.game.adapter;

public class OrderInfo {
}
