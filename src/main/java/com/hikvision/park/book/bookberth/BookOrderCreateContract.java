package com.hikvision.park.book.bookberth;

/**
 * 预订单创建页contract
 */
interface BookOrderCreateContract {

}
