package standin.cms;

/**
 * Endpoints several areas use; here the devices of a group (the publish target lists need them).
 */
final class CmsRoutesShared {
    private CmsRoutesShared() {
    }

    static void register(CmsServer s) {
        CmsData d = s.data;
        s.secured("cms/device/list", call -> d.devicesOf(call.qInt("groupId", 0)));
    }
}
