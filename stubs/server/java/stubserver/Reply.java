package stubserver;

/** Ends an endpoint with another errorcode than "00", and optionally an entity. */
class Reply extends Exception {
    final String code;
    final Object entity;

    Reply(String code, String message) {
        this(code, message, null);
    }

    Reply(String code, String message, Object entity) {
        super(message);
        this.code = code;
        this.entity = entity;
    }
}
