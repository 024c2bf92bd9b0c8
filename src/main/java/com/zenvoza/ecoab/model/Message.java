/*
 * Holds one message as plain fields, each with a getter and setter and no checks. It is
 * Serializable, so a list of messages can travel in an Intent extra, as the message tests pass the
 * opening message under "list".
 */
package com.zenvoza.ecoab.model;

import java.io.Serializable;

/**
 * One message of an order's or the portal's conversation.
 */
public class Message implements Serializable {
    /**
     * The fields are package-private, so code in this package can set them directly. Ids read 0
     * and strings read null until they are set.
     */
    int messageId;
    String message;
    int senderId;
    int receiveId;
    String subject;
    String senderName;
    String receiverName;
    /**
     * Kept as the text it was given; nothing here parses it or orders messages by it.
     */
    String dateTime;
    String fileLink;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public int getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(int receiveId) {
        this.receiveId = receiveId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }
}
