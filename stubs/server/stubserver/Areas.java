package stubserver;

/** Registers each area's hosts with the stand-in server: one line an area. */
final class Areas {

    private Areas() {
    }

    static void register(StubServer server) {
        // app API
        AppArea.register(server);

        // video SDK
        VideoArea.register(server);

        // search SDK
        SearchArea.register(server);

        // reader-reward SDK
        ReaderArea.register(server);

        // libs
        LibsArea.register(server);

        // screens
        ScreensArea.register(server);
    }
}
