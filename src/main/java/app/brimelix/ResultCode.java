package app.brimelix;

public enum ResultCode {
    None, // 没有错误
    Identify_Check_Failed, // 身份校验失败
    Connect_TimeOut, // 连接超时
    Operate_TimeOut, // 操作超时
    Operating, // 蓝牙操作中
    Disconnected, // 断开连接
    DataFormatError, // 数据格式错误
    NoSignal, // 没有信号
    ParamError, // 参数错误
    UnlockFailed,// 降下失败
    LockFailed,// 升起失败
    BLE_ERROR // 蓝牙错误
}
