// Stand-in for the HTTP client's service builder: turns an annotated interface into calls (a java.lang.reflect.Proxy).
package d;

import com.a.a.w;

import d.a.f;
import d.a.i;
import d.a.j;
import d.a.m;
import d.a.r;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class t {
    private final String baseUrl;
    private final d.i converter;
    private final w client;

    private t(String baseUrl, d.i converter, w client) {
        this.baseUrl = baseUrl;
        this.converter = converter;
        this.client = client;
    }

    d.i converter() {
        return converter;
    }

    w client() {
        return client;
    }

    /** The builder. */
    public static class a_2 {
        private String baseUrl;
        private d.i converter;
        private w client;

        /** The base URL, ending in "/"; the interface's paths resolve under it. */
        public a_2 a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public a_2 a(d.i converter) {
            this.converter = converter;
            return this;
        }

        public a_2 a(w client) {
            this.client = client;
            return this;
        }

        public t a() {
            return new t(baseUrl, converter != null ? converter : d.i.a(), client != null ? client : new w());
        }
    }

    /**
     * Returns an implementation of service whose methods build a call from their annotations:
     * f (GET) or m (POST) path, j fixed headers, and per parameter i (header), r (query) or
     * a_2 (JSON body). Null header and query values are left out.
     */
    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return buildCall(method, args != null ? args : new Object[0]);
            }
        });
    }

    private c_2<Object> buildCall(Method method, Object[] args) throws MalformedURLException, UnsupportedEncodingException {
        String httpMethod;
        String path;
        if (method.isAnnotationPresent(f.class)) {
            httpMethod = "GET";
            path = method.getAnnotation(f.class).a();
        } else if (method.isAnnotationPresent(m.class)) {
            httpMethod = "POST";
            path = method.getAnnotation(m.class).a();
        } else {
            throw new IllegalArgumentException("No HTTP method annotation on " + method);
        }
        Map<String, String> headers = new LinkedHashMap<>();
        if (method.isAnnotationPresent(j.class)) {
            for (String header : method.getAnnotation(j.class).a()) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
        }
        StringBuilder query = new StringBuilder();
        String body = null;
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        for (int p = 0; p < args.length; p++) {
            for (Annotation annotation : parameterAnnotations[p]) {
                if (annotation instanceof i && args[p] != null) {
                    headers.put(((i) annotation).a(), String.valueOf(args[p]));
                } else if (annotation instanceof r && args[p] != null) {
                    query.append(query.length() == 0 ? '?' : '&')
                            .append(URLEncoder.encode(((r) annotation).a(), "UTF-8"))
                            .append('=')
                            .append(URLEncoder.encode(String.valueOf(args[p]), "UTF-8"));
                } else if (annotation instanceof d.a.a_2) {
                    body = converter.toJson(args[p]);
                }
            }
        }
        // c_2<X>: X is the type the body converts to.
        Type responseType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        return new c_2<Object>(this, httpMethod, new URL(baseUrl + path + query), headers, body, responseType);
    }
}
