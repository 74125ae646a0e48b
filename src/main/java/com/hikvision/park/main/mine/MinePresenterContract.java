package com.hikvision.park.main.mine;

// 我的P层接口
public interface MinePresenterContract {

}
