/*
 * Builds alert emails as MIME messages from either an alert model or an alert DTO, without sending
 * them. Each public method creates an AlertLocaliser for the alert, creates a message with
 * headers, sender and recipients, and then sets the subject and body. The subject takes the alert
 * title and server names from the localiser and the alert. The body is a multipart/alternative
 * with plain text and HTML versions, both taken from the injected AlertTextGenerator.
 */
package com.welrizo.wes.dashboard.alerts;

import com.welrizo.wes.alerts.AlertLocaliser;
import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.service.alerts.AlertDTO;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.springframework.mail.javamail.JavaMailSenderImpl;

/**
 * Generates alert emails using JavaMail.
 * 
 */
public class JavaMailAlertEmailFactory implements AlertEmailFactory {

  /**
   * Supplies the plain and HTML bodies; it must be set before a message is built, or setBody fails
   * on a null reference.
   */
  private AlertTextGenerator textGenerator = null;

  public JavaMailAlertEmailFactory(AlertTextGenerator textGenerator) {
    this.textGenerator = textGenerator;
  }

  public void setTextGenerator(AlertTextGenerator textGenerator) {
    this.textGenerator = textGenerator;
  }
  
  @Override
  public MimeMessage getAlertEmail(Alert alert, String sender, List<String> recipients) throws Exception {

    // Built once and shared by subject and body, so both use the same localised alert text.
    AlertLocaliser localiser = new AlertLocaliser(alert);

    // create the message with headers, sender and recipients
    MimeMessage message = createMessage(sender, recipients);
    setSubject(alert, localiser, message);
    setBody(alert, localiser, message);

    return message;
  }

  @Override
  public MimeMessage getAlertEmail(AlertDTO alertDTO, String sender, List<String> recipients) throws Exception {

    AlertLocaliser localiser = new AlertLocaliser(alertDTO);

    // create the message with headers, sender and recipients
    MimeMessage message = createMessage(sender, recipients);
    setSubject(alertDTO, localiser, message);
    setBody(alertDTO, localiser, message);

    return message;
  }

  private MimeMessage createMessage(String sender, List<String> recipients) throws Exception {

    // A default JavaMailSenderImpl serves only to create an empty MimeMessage; it is not
    // configured with a mail host here.
    JavaMailSenderImpl senderImpl = new JavaMailSenderImpl();
    MimeMessage message = senderImpl.createMimeMessage();
    setWESHeaders(message, sender, recipients);
    setSender(message, sender);
    setRecipients(message, recipients);

    return message;
  }

  private void setWESHeaders(MimeMessage message, String sender, List<String> recipients) throws Exception {
    StringBuffer recipientList = new StringBuffer();
    // Joins the recipients with ";" and no spaces, for example ["a@x", "b@x"] becomes "a@x;b@x".
    for (String recipient : recipients) {
      if (recipientList.length() > 0) {
        recipientList.append(";");
      }

      recipientList.append(recipient);
    }

    // Add the Return-Path, with an X-Envelope-To header folded into the same header value
    message.setHeader("Return-Path", sender + "\r\nX-Envelope-To: " + recipientList);
  }

  private void setSender(MimeMessage message, String sender) throws Exception {

    // InternetAddress parses the address and throws AddressException on bad syntax, which
    // propagates out of getAlertEmail.
    InternetAddress fromAddress = new InternetAddress(sender);
    message.setFrom(fromAddress);
  }

  private void setRecipients(MimeMessage message, List<String> recipients) throws Exception {

    // Every recipient becomes a TO address in list order; an empty list gives an empty TO array.
    InternetAddress[] toAddresses = new InternetAddress[recipients.size()];
    for (int i = 0; i < recipients.size(); i++) {
      toAddresses[i] = new InternetAddress(recipients.get(i));
    }

    message.setRecipients(Message.RecipientType.TO, toAddresses);
  }

  private void setSubject(Alert alert, AlertLocaliser localiser, MimeMessage message) throws Exception {
    // An alert model has at most one server, so the count is 1 with its name, or 0 so that no
    // server suffix is added.
    Server server = alert.getServer();
    if (server != null) {
      setSubject(localiser, 1, server.getServerName(), message);
    } else {
      setSubject(localiser, 0, null, message);
    }
  }

  private void setSubject(AlertDTO alertDTO, AlertLocaliser localiser, MimeMessage message) throws Exception {
    // The DTO may cover several servers; its count picks the label and getServerNames supplies the
    // text that follows it.
    setSubject(localiser, alertDTO.getServers().size(), alertDTO.getServerNames(), message);
  }

  private void setSubject(AlertLocaliser localiser, int numServers, String serverNames, MimeMessage message) throws Exception {
    StringBuffer subject = new StringBuffer();
    subject.append("[WES Alert] ");
    subject.append(localiser.getAlertTextTextOnly());

    // For example one server named "db1" gives "[WES Alert] <title> - server: db1", two or more
    // use " - servers: ", and zero adds nothing.
    if (numServers > 0) {
      subject.append((numServers > 1) ? " - servers: " : " - server: ");
      subject.append(serverNames);
    }

    // The UTF-8 charset lets non-ASCII alert titles be encoded in the header.
    message.setSubject(subject.toString(), "UTF-8");
  }

  private void setBody(Alert alert, AlertLocaliser localiser, MimeMessage message) throws Exception {

    // generate the text and HTML parts
    String plainContent = textGenerator.getPlainTextDescription(alert, localiser);
    String htmlContent = textGenerator.getHTMLDescription(alert, localiser);

    // set the body in the mimemessage
    setBody(plainContent, htmlContent, null, message);
  }

  private void setBody(AlertDTO alertDTO, AlertLocaliser localiser, MimeMessage message) throws Exception {

    // generate the text and HTML parts
    String plainContent = textGenerator.getPlainTextDescription(alertDTO, localiser);
    String htmlContent = textGenerator.getHTMLDescription(alertDTO, localiser);

    // set the body in the mimemessage
    setBody(plainContent, htmlContent, null, message);
  }

  private void setBody(String plainContent, String htmlContent, Map<String, File> images, MimeMessage message) throws Exception {

    MimeMultipart multipart = null;

    // setup the body multipart/alternative MimeMultipart object
    multipart = new MimeMultipart("alternative");
    message.setContent(multipart);

    // add the plain text part to the alternative multiplart mime
    BodyPart plainPart = new MimeBodyPart();
    plainPart.setContent(plainContent, "text/plain; charset=utf-8");
    multipart.addBodyPart(plainPart);

    // setup the multipart/related body part
    BodyPart related = new MimeBodyPart();
    MimeMultipart multipartRelated = new MimeMultipart("related");
    related.setContent(multipartRelated);
    multipart.addBodyPart(related);

    // add the HTML to the related multipart Mime
    BodyPart htmlPart = new MimeBodyPart();
    htmlPart.setContent(htmlContent, "text/html; charset=utf-8");
    multipartRelated.addBodyPart(htmlPart);

    // add all the related image attachments
    if (images != null) {
      Iterator<String> imgKeys = images.keySet().iterator();
      while (imgKeys.hasNext()) {
        String imgKey = imgKeys.next();

        BodyPart img = new MimeBodyPart();
        img.setHeader("Content-ID", imgKey);
        img.setDisposition("inline");

        File file = images.get(imgKey);
        img.setDataHandler(new DataHandler(new FileDataSource(file)));

        multipartRelated.addBodyPart(img);
      }
    }
  }
}
