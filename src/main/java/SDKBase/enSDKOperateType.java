package SDKBase;

/**
 * The operations that Unity asks of the SDK; Unity names them by index.
 */
public enum enSDKOperateType {
    enOperateType_Init(0),
    enOperateType_Login(1),
    enOperateType_ExitGame(2),
    enOperateType_Recharge(3),
    enOperateType_UserInfo(4),
    enOperateType_Ad(5);

    private final int index;

    enSDKOperateType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
