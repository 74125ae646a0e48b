package com.hikvision.guidelineview.bean.shape;

import android.graphics.PointF;

/**
 * 形状描述接口
 */

public interface Shape {

    //矩形
    int TYPE_RECTANGLE = 1;

    //圆形
    int TYPE_CIRCLE = 0;

    //中心点
    PointF getCenter();

    /**
     * 放大缩小图形，按照scaleRatio倍数进行操作
     * @param scaleRatio    缩放倍数
     */
    void scale(float scaleRatio);

    //图形高度
    float getHeight();

    //图形宽度
    float getWidth();

    //获取图形类型
    int getType();
}
