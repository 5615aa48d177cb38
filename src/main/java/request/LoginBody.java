/*
 * An immutable request body for Gson: field names become JSON keys, and SerializedName maps the
 * camelCase fields to snake_case keys such as device_id.
 */
package request;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON body of a login: the same fields as the form login.
 */
public final class LoginBody {
    @SerializedName("device_id")
    public final String deviceId;
    public final String email;
    public final String password;
    @SerializedName("device_type")
    public final String deviceType;
    /**
     * remember_me is sent as a JSON string, not a boolean.
     */
    @SerializedName("remember_me")
    public final String rememberMe;

    public LoginBody(String deviceId, String email, String password, String deviceType, String rememberMe) {
        this.deviceId = deviceId;
        this.email = email;
        this.password = password;
        this.deviceType = deviceType;
        this.rememberMe = rememberMe;
    }
}
