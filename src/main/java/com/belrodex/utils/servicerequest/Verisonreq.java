/*
 * Holds a user id, a version string and dataFrom, all set by the constructor.
 */
package com.belrodex.utils.servicerequest;

public class Verisonreq {

    String userId, version, dataFrom;

    public Verisonreq(String userId, String version, String dataFrom) {
        this.userId = userId;
        this.version = version;
        this.dataFrom = dataFrom;
    }

}
