package com.hikvision.park.main.home;

// 首页P层接口
public interface HomePresenterContract {

}
