package com.pelvovel.lg.changePackage.util;

public interface BtctMvpRequestStatus {
    /**
     * mvpView层显示
     * @param flag 请求标识
     */
    void successShow(int flag);
    /**
     * mvpView层显示
     * @param flag 请求标识
     */
    void failShow(int flag);


}
