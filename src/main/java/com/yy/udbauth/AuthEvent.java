package com.yy.udbauth;

import com.yy.udbauth.AuthRequest.OpCmd;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reading side of AuthRequest: an event is JSON shaped as a request is, a root with "op_cmd",
 * "json_ver" and one named payload object that holds the operation's "context".
 */
public class AuthEvent {

    /**
     * Written by AuthSDK.setMode. In Merge mode (false) the payload's fields are merged onto the
     * root; in Separate mode they stay under the payload's name.
     */
    static boolean separateMode = false;

    /**
     * Returns null when the bytes are null or not a JSON object.
     */
    public static AuthBaseEvent parseEvent(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        try {
            AuthBaseEvent event = new AuthBaseEvent();
            event.unmarshall(bytes);
            return event;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class AuthBaseEvent implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Not serialized, and field initialisers don't run on deserialisation, so a deserialised
         * event has a null root; only json keeps the text.
         */
        private transient JSONObject mRootJsonObject = new JSONObject();
        private int opCmd = OpCmd.UNKNOWN;
        private int jsonVer = 0;
        private String context = null;

        protected String json = "{}"; // the text this event was read from

        public int opCmd() {
            return opCmd;
        }

        public int getJsonVer() {
            return jsonVer;
        }

        protected JSONObject getParentJsonObject() {
            return mRootJsonObject;
        }

        /**
         * The payload's "context", or null when there is none.
         */
        public String getContext() {
            return context;
        }

        public void unmarshall(byte[] bytes) throws JSONException {
            // Decodes with the platform's default charset.
            json = new String(bytes);
            JSONObject root = new JSONObject(json);
            // op_cmd usually arrives as a string such as "1"; optInt coerces numeric strings, and
            // anything else gives OpCmd.UNKNOWN.
            opCmd = root.optInt("op_cmd", OpCmd.UNKNOWN);
            jsonVer = root.optInt("json_ver", 0);

            JSONObject payload = null;
            Iterator<String> names = root.keys();
            // Takes the first key, in keys() order, whose value is a JSON object; string values
            // such as op_cmd are skipped. A root with no object leaves context null and the root
            // as parsed.
            while (payload == null && names.hasNext()) {
                payload = root.optJSONObject(names.next());
            }

            if (payload != null) {
                // The null fallback keeps getContext null when the payload has no "context".
                context = payload.optString("context", null);
                if (!separateMode) {
                    // Removes the payload's own key from root through the iterator that found it;
                    // this has to run before the puts below change root.
                    names.remove();
                    Iterator<String> fields = payload.keys();
                    while (fields.hasNext()) {
                        String field = fields.next();
                        // A payload field with a root key's name, such as op_cmd, overwrites it in
                        // the root; opCmd and jsonVer were read before and keep the root's values.
                        root.put(field, payload.get(field));
                    }
                }
            }

            // Only the constructor above can throw, so a parse error leaves the previous root and
            // fields in place, though json already holds the new text.
            mRootJsonObject = root;
        }
    }
}
