package com.cyledor.app.repository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HTTPRequestHandler gets no answer when no server listens; Repository hands that on as an error. */
@RunWith(RobolectricTestRunner.class)
public class NoServerTest {

    @Test
    public void noAnswerReachesTheSubscriberAsAnError() {
        Repository.getInstance().getCategories()
                .test()
                .assertNoValues()
                .assertError(error -> error.getMessage().equals("Please check your Internet Connection"));
    }
}
