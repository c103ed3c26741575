package com.pelvovel.common.bean;

/**
 * Answer of the getFilePath address: the newest config version and where to fetch it.
 */
public class BtctGetFilePathBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String version;
        private String filePath;

        public String getVersion() {
            return version;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
