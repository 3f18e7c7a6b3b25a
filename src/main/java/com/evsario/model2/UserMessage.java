/*
 * Holds one user message. The stream constructor reads date, text and message id as three UTF
 * strings and strips carriage returns from the text; the numeric id stays 0.
 */
package com.evsario.model2;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.DataInputStream;

public class UserMessage extends BaseModel {

  String messageDate;

  String messageText;

  String messageId;

  long id;

  public UserMessage(DataInputStream is) {
    try {
      messageDate = is.readUTF();
      messageText = is.readUTF().replace("\r","");
      messageId = is.readUTF();
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  public UserMessage() {
  }
}
