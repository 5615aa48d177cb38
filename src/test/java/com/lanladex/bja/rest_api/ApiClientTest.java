package com.lanladex.bja.rest_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import request.LoginBody;
import retrofit2.HttpException;
import standin.LoginServer;

/** ApiService on ApiClient's Retrofit against the login/products stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private LoginServer server;
    private ApiService service;

    @Before
    public void setUp() throws Exception {
        server = new LoginServer(0);
        server.accounts.put("ann@example.com", "s3cret");
        server.products.put("full_version", "Full version");
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        service = ApiClient.getClient(RuntimeEnvironment.getApplication()).create(ApiService.class);
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void loginByJsonOrFormAndProductsAsText() {
        JsonObject session = service.login(new LoginBody("d1", "ann@example.com", "s3cret", "android", "true")).blockingGet();
        assertEquals("ann@example.com", server.sessions.get(session.get("token").getAsString()));

        try {
            service.login("d1", "ann@example.com", "wrong", "android", "false").blockingGet();
            throw new AssertionError("a wrong password must fail");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        assertEquals(1, server.sessions.size());
        assertTrue(service.login().blockingGet().contains("\"full_version\":\"Full version\""));
    }
}
