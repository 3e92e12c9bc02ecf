package com.welvirix.model;

/** A name and number from the phone's contacts. */
public class ContactsInfo {
    private String contactsName;
    private String contactsPhone;

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }
}
