/*
 * A caller builds the mail with createEmailMessage and then calls sendEmail, which sends the
 * message stored by that call, so the build must come first. props is layered over the system
 * properties, so reads fall through to them, while the auth flag is put only into this object. The
 * same mail.smtp.user lookup decides both the From address and whether sendEmail logs in.
 */
package com.norrinia.poppo.mail;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A suggestion mail to the app's feedback address, sent over SMTP with JavaMail. The server and the
 * addresses are settings read from system properties, so a run points them at a server of its own:
 * mail.smtp.host and mail.smtp.port (JavaMail's own, default localhost:25), mail.smtp.user and
 * poppo.smtp.password (the account; SMTP AUTH is used only when an account is set) and
 * poppo.feedback.address (where suggestions go). No account is written here.
 */
public class GMail {

    static final String FEEDBACK_ADDRESS = "poppo.feedback.address";
    static final String PASSWORD = "poppo.smtp.password";

    private final String fromName;
    private final String subject;
    private final String body;
    /**
     * Writes go into this object only; lookups of unset keys fall through to the system
     * properties.
     */
    private final Properties props = new Properties(System.getProperties());
    private MimeMessage message;

    public GMail(String fromName, String subject, String body) {
        this.fromName = fromName;
        this.subject = subject;
        this.body = body;
    }

    /**
     * Builds the message: the sender name is shown on the account's address (the feedback address
     * when there is no account).
     */
    public MimeMessage createEmailMessage() throws MessagingException, UnsupportedEncodingException {
        String user = props.getProperty("mail.smtp.user");
        // Falls back to a local address when none is configured.
        String to = props.getProperty(FEEDBACK_ADDRESS, "feedback@localhost");
        // Sets "true" or "false"; JavaMail tries SMTP AUTH only when this is "true".
        props.put("mail.smtp.auth", String.valueOf(user != null));

        message = new MimeMessage(Session.getInstance(props));
        // The display name is encoded in UTF-8, so a non-ASCII sender name survives.
        message.setFrom(new InternetAddress(user != null ? user : to, fromName, "UTF-8"));
        message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8");
        return message;
    }

    public void sendEmail() throws MessagingException {
        String user = props.getProperty("mail.smtp.user");
        // The password may be null, and it is then passed to the transport as it is.
        if (user != null)
            Transport.send(message, user, props.getProperty(PASSWORD));
        else
            Transport.send(message);
    }
}
