/*
 * Plain entity for one stored push message, mapped by MessageDao to the MESSAGE2 table and marked
 * Serializable. It holds the owner, type, JSON payload, time string, read flag, title and body.
 * The accessors store and return values without validation.
 */
package com.hikvision.park.common.third.greendao.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * 推送消息实体，由 JPush 自定义消息的 extra JSON 解析得到并按用户保存
 */
@Entity
public class Message2 implements Serializable {

    /**
     * A null id means the message is not stored yet; MessageDao leaves it unbound on insert and
     * writes the new row id back.
     */
    @Id(autoincrement = true)
    private Long id;
    /** 所属用户 */
    private Long userId;
    /** 消息类型 */
    private int msgType;
    /** 消息业务数据（JSON） */
    private String msgData;
    /** 消息时间 yyyy-MM-dd HH:mm:ss */
    private String msgTime;
    /** 0 未读，1 已读 */
    private int msgState;
    /**
     * title and content map to nullable TEXT columns; unlike msgType and msgState they may be
     * null.
     */
    private String title;
    private String content;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgData() {
        return msgData;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
