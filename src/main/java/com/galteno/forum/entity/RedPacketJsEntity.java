/*
 * Plain holder for red packet data: an envelope id, a packet id and name, a source string and a
 * scheme string. Each has a getter and setter with no validation. Ids default to 0 and strings to
 * null when unset.
 */
package com.galteno.forum.entity;

public class RedPacketJsEntity {
    private int user_envelope_id;
    private int packetId;
    private String packetName;
    private String source;
    private String scheme;

    public int getUser_envelope_id() {
        return user_envelope_id;
    }

    public void setUser_envelope_id(int user_envelope_id) {
        this.user_envelope_id = user_envelope_id;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
