// Stand-in for the NetEase IM SDK (needs its server and native libraries): the attachment of a team-update message.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/** The team fields an update changed, with their new values. */
public class UpdateTeamAttachment implements MsgAttachment {

    private final Map<TeamFieldEnum, Object> updatedFields = new EnumMap<>(TeamFieldEnum.class);

    public UpdateTeamAttachment(Map<TeamFieldEnum, Object> updatedFields) {
        this.updatedFields.putAll(updatedFields);
    }

    public Map<TeamFieldEnum, Object> getUpdatedFields() {
        return updatedFields;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<TeamFieldEnum, Object> field : updatedFields.entrySet()) {
                json.put(field.getKey().name(), field.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
