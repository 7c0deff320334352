/*
 * Mutable holder for a session id, cinema id, app language and dataFrom, created empty, so each
 * field is null until set.
 */
package com.belrodex.utils.servicerequest;

public class TicketType_req {

    String SessionId, appLanguage, dataFrom, cinemaid;

    public String getCinemaid() {
        return cinemaid;
    }

    public void setCinemaid(String cinemaid) {
        this.cinemaid = cinemaid;
    }

    public String getSessionId() {
        return SessionId;
    }

    /**
     * The parameter sessionId differs from the field SessionId only by case, so the bare
     * assignment writes the field.
     */
    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    /**
     * Output order is SessionId, cinemaid, appLanguage, dataFrom, which differs from declaration
     * order; unset values print as null.
     */
    @Override
    public String toString() {
        return "TicketType_req{" +
                "SessionId='" + SessionId + '\'' +
                ", cinemaid='" + cinemaid + '\'' +
                ", appLanguage='" + appLanguage + '\'' +
                ", dataFrom='" + dataFrom + '\'' + '}';
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public String getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(String dataFrom) {
        this.dataFrom = dataFrom;
    }
}
