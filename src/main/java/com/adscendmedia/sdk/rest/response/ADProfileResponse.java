package com.adscendmedia.sdk.rest.response;

/**
 * Profile settings sent by the research server.
 */
public class ADProfileResponse {

    /** Colours (hex text such as #3F51B5) a publisher sets for the SDK's screens. */
    public static class Customization {
        /**
         * The resting and pressed colours of the support form's send button.
         */
        public String general_button_support_email_send_static;
        public String general_button_support_email_send_on_press;
    }
}
