/*
 * Three red packet kinds, carrying no code unlike RedPacketStatus.
 */
package com.cyrenix.project_base.http.bean;

public enum RedPacketType {
    P2P, SHARE, PERSONNAL
}
