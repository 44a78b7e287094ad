// The Facebook Graph API stand-in (stubs/shop): ShopServer hands it every request for Host graph.facebook.com.
// It answers GET /me (any /vX.Y/ prefix) for the access token it is given with that token's user: id, name and
// email, as registered by a test through the hook /stub/facebook/users?token=T&id=U&name=N&email=E. An unknown
// token gets Graph's OAuthException (code 190); every other Graph call (app settings, app events, ...) is refused.
package shopstub;

import com.google.gson.JsonObject;

import java.util.Map;

class GraphApi {
    private final ShopStore store;

    GraphApi(ShopStore store) {
        this.store = store;
    }

    /** The hook: the user behind a Facebook access token. */
    JsonObject register(Map<String, String> query) {
        String token = query.getOrDefault("token", "");
        if (token.isEmpty() || query.getOrDefault("id", "").isEmpty()) {
            return ShopApi.refuse(422, "token and id are required.");
        }
        JsonObject user = new JsonObject();
        for (String key : new String[]{"id", "name", "email"}) {
            user.addProperty(key, query.getOrDefault(key, ""));
        }
        store.facebookUsers.put(token, user);
        return ShopApi.ok("Facebook user " + query.get("id") + " signs in with token " + token + ".", null);
    }

    /** A Graph call: path without the host, query with access_token and fields. An answer with "error" is sent as 400. */
    JsonObject answer(String path, Map<String, String> query, String authorization) {
        if (!path.matches("(/v\\d+\\.\\d+)?/me/?")) {
            return error("Unsupported request: " + path, "GraphMethodException", 100);
        }
        String token = query.getOrDefault("access_token", "");
        if (token.isEmpty() && authorization != null && authorization.contains(" ")) {
            token = authorization.substring(authorization.indexOf(' ') + 1).trim();
        }
        JsonObject user = store.facebookUsers.get(token);
        if (user == null) {
            return error("Invalid OAuth access token.", "OAuthException", 190);
        }
        JsonObject me = new JsonObject();
        me.addProperty("id", ShopStore.text(user, "id"));
        String fields = query.getOrDefault("fields", "id,name");
        for (String field : fields.split(",")) {
            String key = field.trim();
            // An asked-for field that isn't stored is left out silently. Graph answers error 100
            // for a field the User node lacks, and leaves out only unset ones.
            if (!key.equals("id") && user.has(key) && !ShopStore.text(user, key).isEmpty()) {
                me.addProperty(key, ShopStore.text(user, key));
            }
        }
        return me;
    }

    private static JsonObject error(String message, String type, int code) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", type);
        error.addProperty("code", code);
        return ShopApi.with("error", error);
    }
}
