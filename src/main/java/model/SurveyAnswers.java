package model;

import com.google.gson.Gson;

/**
 * A message to support: a missing-credits report (type "missingcredits" with the offer's
 * details) or a contact-form request (topic, phone, address, completedDate). Sent as JSON.
 */
public class SurveyAnswers {

    public String name;
    public String email;
    public String type;
    public String comments;
    public String offerName;
    public String offerId;
    public String clickId;
    public String timestamp;
    public String topic;
    public String phone;
    public String address;
    public String completedDate;

    @Override
    public String toString() {
        // A new Gson per call; it writes every public field and, by default, leaves out null ones.
        return new Gson().toJson(this);
    }
}
