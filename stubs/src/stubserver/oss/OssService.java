// Stand-in for the object storage service (Aliyun OSS) the app's storage SDK talks to, which can't be had here: answers
// the OSS HTTP protocol for path-style requests /<bucket>/<key> (multipart upload: initiate, upload part, complete,
// abort; plain get of a stored object) and keeps the objects in server.store under "oss.objects".
package stubserver.oss;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import stubserver.StubServer;

public final class OssService {
    private static final Pattern PART = Pattern.compile(
            "<Part>\\s*<PartNumber>(\\d+)</PartNumber>\\s*<ETag>([^<]*)</ETag>\\s*</Part>");

    /** A stored object: its bytes and the headers it was uploaded with. */
    public static final class StoredObject {
        public final byte[] data;
        public final String etag;
        public final Map<String, String> meta;

        StoredObject(byte[] data, String etag, Map<String, String> meta) {
            this.data = data;
            this.etag = etag;
            this.meta = meta;
        }
    }

    private static final class Upload {
        final String bucket;
        final String key;
        final Map<String, String> meta = new TreeMap<>();
        final Map<Integer, byte[]> parts = new TreeMap<>();

        Upload(String bucket, String key) {
            this.bucket = bucket;
            this.key = key;
        }
    }

    private OssService() {
    }

    /** Stored objects: "bucket/key" -> object. */
    @SuppressWarnings("unchecked")
    public static Map<String, StoredObject> objects(StubServer server) {
        return (Map<String, StoredObject>) server.store.computeIfAbsent("oss.objects", k -> new ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Upload> uploads(StubServer server) {
        return (Map<String, Upload>) server.store.computeIfAbsent("oss.uploads", k -> new ConcurrentHashMap<>());
    }

    public static MockResponse handle(StubServer server, StubServer.Request request) throws Exception {
        HttpUrl url = request.raw.getRequestUrl();
        List<String> segments = url.pathSegments();
        String bucket = segments.get(0);
        String key = String.join("/", segments.subList(1, segments.size()));
        if (key.isEmpty()) {
            return error(400, "InvalidObjectName", "No object key");
        }
        Map<String, String> q = request.params;
        String uploadId = q.get("uploadId");
        if ("GET".equals(request.method) && uploadId == null) {
            StoredObject o = objects(server).get(bucket + "/" + key);
            if (o == null) {
                return error(404, "NoSuchKey", "The specified key does not exist.");
            }
            MockResponse r = new MockResponse().setHeader("ETag", o.etag)
                    .setHeader("Content-Type", o.meta.getOrDefault("content-type", "application/octet-stream"))
                    .setBody(new Buffer().write(o.data));
            for (Map.Entry<String, String> m : o.meta.entrySet()) {
                if (m.getKey().startsWith("x-oss-meta-")) {
                    r.setHeader(m.getKey(), m.getValue());
                }
            }
            return r;
        }
        // Every write must be signed; the signature is what the app's signer got from the app server.
        String auth = request.headers.get("authorization");
        if (auth == null || auth.isEmpty()) {
            return error(403, "AccessDenied", "Anonymous access is forbidden for this operation.");
        }
        if ("POST".equals(request.method) && q.containsKey("uploads")) {
            Upload u = new Upload(bucket, key);
            keepMeta(u.meta, request.headers, true);
            String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            uploads(server).put(id, u);
            return xml("<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + esc(key)
                    + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        }
        Upload u = uploadId == null ? null : uploads(server).get(uploadId);
        if (uploadId != null && (u == null || !u.bucket.equals(bucket) || !u.key.equals(key))) {
            return error(404, "NoSuchUpload", "The specified upload does not exist.");
        }
        if ("PUT".equals(request.method) && u != null) {
            int number = Integer.parseInt(q.get("partNumber"));
            byte[] data = request.bodyBytes;
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            String sentMd5 = request.headers.get("content-md5");
            if (sentMd5 != null && !sentMd5.equals(Base64.getEncoder().encodeToString(md5))) {
                return error(400, "InvalidDigest", "The Content-MD5 you specified was invalid.");
            }
            synchronized (u) {
                u.parts.put(number, data);
            }
            return new MockResponse().setHeader("ETag", etag(md5));
        }
        if ("POST".equals(request.method) && u != null) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            ByteArrayOutputStream etags = new ByteArrayOutputStream();
            Matcher m = PART.matcher(request.body);
            int count = 0;
            synchronized (u) {
                while (m.find()) {
                    byte[] part = u.parts.get(Integer.parseInt(m.group(1)));
                    byte[] md5 = part == null ? null : MessageDigest.getInstance("MD5").digest(part);
                    if (md5 == null || !hex(md5).equals(m.group(2).replace("&quot;", "").replace("\"", ""))) {
                        return error(400, "InvalidPart", "One or more of the specified parts could not be found.");
                    }
                    all.write(part);
                    etags.write(md5);
                    count++;
                }
            }
            if (count == 0) {
                return error(400, "MalformedXML", "The XML you provided was not well-formed.");
            }
            keepMeta(u.meta, request.headers, false);
            String etag = "\"" + hex(MessageDigest.getInstance("MD5").digest(etags.toByteArray())) + "-" + count + "\"";
            objects(server).put(bucket + "/" + key, new StoredObject(all.toByteArray(), etag, u.meta));
            uploads(server).remove(uploadId);
            return xml("<CompleteMultipartUploadResult><Location>" + esc(server.url() + bucket + "/" + key)
                    + "</Location><Bucket>" + bucket + "</Bucket><Key>" + esc(key) + "</Key><ETag>" + esc(etag)
                    + "</ETag></CompleteMultipartUploadResult>");
        }
        if ("DELETE".equals(request.method) && u != null) {
            uploads(server).remove(uploadId);
            return new MockResponse().setResponseCode(204);
        }
        return error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
    }

    private static void keepMeta(Map<String, String> meta, Map<String, String> headers, boolean withType) {
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (h.getKey().startsWith("x-oss-meta-") || h.getKey().equals("x-oss-object-acl")
                    || (withType && h.getKey().equals("content-type"))) {
                meta.put(h.getKey(), h.getValue());
            }
        }
    }

    private static String etag(byte[] md5) {
        return "\"" + hex(md5) + "\"";
    }

    private static String hex(byte[] b) {
        return String.format("%0" + (b.length * 2) + "X", new BigInteger(1, b));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static MockResponse xml(String body) {
        return new MockResponse().setHeader("Content-Type", "application/xml")
                .setHeader("x-oss-request-id", UUID.randomUUID().toString())
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body);
    }

    private static MockResponse error(int status, String code, String message) {
        return xml("<Error><Code>" + code + "</Code><Message>" + message + "</Message></Error>").setResponseCode(status);
    }
}
