package SDKBase;

/**
 * The outcome of an operation as Unity hears it.
 */
public enum enSDKOperateResult {
    enOperateResult_OK,
    enOperateResult_Fail,
    enOperateResult_OtherStatus
}
