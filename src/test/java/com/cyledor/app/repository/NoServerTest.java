package com.cyledor.app.repository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import shopstub.ShopStubListener;

/** HTTPRequestHandler gets no answer when no server listens; Repository hands that on as an error. */
public class NoServerTest {

    @Before
    public void stopTheShop() {
        // The server is stopped before the test and started again after it, so later tests still
        // find it.
        ShopStubListener.stop();
    }

    @After
    public void startTheShop() throws Exception {
        ShopStubListener.start();
    }

    @Test
    public void noAnswerReachesTheSubscriberAsAnError() {
        // No value comes before the error. The missing answer becomes this message.
        Repository.getInstance().getCategories()
                .test()
                .assertNoValues()
                .assertError(error -> error.getMessage().equals("Please check your Internet Connection"));
    }
}
