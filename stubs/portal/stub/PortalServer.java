/*
 * Stand-in for the lab portal server that the app talks to (api/singulab/...). It is not the
 * portal: it loads a JSON seed (technicians, clients, patients with their orders, laboratories,
 * reject reasons, messages), answers the endpoints that the app calls with the keys that it
 * reads, and changes that state as requests arrive. Tests and the start class run it on 127.0.0.1.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalServer {
    private static final String BASE = "/api/singulab/";
    private static final String[] STATUS_NAMES = {"Assigned", "Accepted", "In Progress", "En Route",
            "Arrived", "Collected", "Delivered", "Completed", "Rejected"};
    private static final String REJECTED = "8";
    private static PortalServer shared;

    private final HttpServer server;
    private JSONObject state;
    /** Every uploaded file and every label made, by name; served under files/. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    /**
     * Starts the portal once per class loader, loads the seed afresh and points the app at it
     * (the app reads the ecoab.portal property where it defines URL_DOMAIN).
     */
    public static synchronized PortalServer start(String seedPath) throws IOException {
        if (shared == null) {
            shared = new PortalServer();
        }
        shared.load(seedPath);
        System.setProperty("ecoab.portal", shared.url());
        return shared;
    }

    private PortalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void load(String seedPath) throws IOException {
        try {
            state = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad seed " + seedPath, e);
        }
        files.clear();
    }

    /** The seed's state as it stands now. */
    public synchronized JSONObject state() {
        return state;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(BASE.length()).trim();
        byte[] answer;
        try {
            if (endpoint.startsWith("files/")) {
                answer = files.get(endpoint.substring("files/".length()));
                if (answer == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
            } else {
                Map<String, String> form = new HashMap<>();
                Map<String, byte[]> uploads = new LinkedHashMap<>();
                readBody(exchange, form, uploads);
                answer = answer(endpoint, form, uploads).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            answer = ("{\"status\":\"ERROR\",\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private JSONObject answer(String endpoint, Map<String, String> form, Map<String, byte[]> uploads) throws JSONException {
        switch (endpoint) {
            case "checklogin": return login(form);
            case "dashboardorders": return ok().put("clients", select("clients", "tech_id", form.get("tech_id")));
            case "patientslist": return patients(form);
            case "reject_reasons": return ok().put("reasons", state.getJSONArray("reject_reasons"));
            case "availabletechnicianlist": return technicians(form);
            case "patientorderrejected": return reject(form, uploads);
            case "batchcollectdata": return dropOff(form);
            case "laboratorieslist": return laboratories(form);
            case "delivertolab": return deliver(form);
            case "transferclients": return transfer(form);
            case "patientzplfile": return label(form);
            case "vieworderimagestore": return orderImages(form, uploads);
            case "fetchorderconversation": return conversation(form);
            case "storeorderconversation": return reply(form, uploads, true);
            case "storemessage": return reply(form, uploads, false);
            default: return error("Unknown endpoint " + endpoint);
        }
    }

    private JSONObject login(Map<String, String> form) throws JSONException {
        JSONArray techs = state.getJSONArray("technicians");
        for (int i = 0; i < techs.length(); i++) {
            JSONObject tech = techs.getJSONObject(i);
            if (tech.getString("email").equalsIgnoreCase(form.get("email"))
                    && tech.getString("password").equals(form.get("password"))) {
                JSONObject details = new JSONObject()
                        .put("id", tech.getString("id"))
                        .put("tech_first_name", tech.getString("first_name"))
                        .put("tech_last_name", tech.getString("last_name"))
                        .put("tech_email_id", tech.getString("email"))
                        .put("tech_phone", tech.getString("phone"))
                        .put("tech_image", tech.getString("image"));
                tech.put("player_id", form.get("player_id"));
                return ok().put("api_token", UUID.randomUUID().toString()).put("tech_details", details);
            }
        }
        return error("Invalid email or password");
    }

    private JSONObject patients(Map<String, String> form) throws JSONException {
        JSONObject client = find("clients", "client_id", form.get("client_id"));
        JSONArray rows = new JSONArray();
        JSONArray patients = state.getJSONArray("patients");
        for (int i = 0; i < patients.length(); i++) {
            JSONObject patient = patients.getJSONObject(i);
            if (!patient.getString("client_id").equals(client.getString("client_id"))
                    || !patient.getString("tech_id").equals(form.get("tech_id"))) continue;
            // The row lists the orders still open; a patient whose orders are all rejected shows them all as rejected.
            JSONObject row = new JSONObject(patient.toString());
            JSONArray orders = patient.getJSONArray("orders");
            JSONArray open = new JSONArray();
            for (int j = 0; j < orders.length(); j++) {
                if (!orders.getJSONObject(j).getString("status").equals(REJECTED)) open.put(orders.getJSONObject(j));
            }
            if (open.length() == 0) open = orders;
            String status = open.getJSONObject(0).getString("status");
            rows.put(row.put("orders", open).put("status", status)
                    .put("status_name", STATUS_NAMES[Integer.parseInt(status)])
                    .put("total_patient_order", open.length()));
        }
        return ok().put("client", client).put("patients", rows);
    }

    private JSONObject technicians(Map<String, String> form) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray techs = state.getJSONArray("technicians");
        for (int i = 0; i < techs.length(); i++) {
            JSONObject tech = techs.getJSONObject(i);
            if (tech.getString("id").equals(form.get("tech_id"))) continue;
            list.put(new JSONObject().put("tech_id", tech.getString("id")).put("tech_name", name(tech.getString("id"))));
        }
        return ok().put("techlist", list);
    }

    private JSONObject reject(Map<String, String> form, Map<String, byte[]> uploads) throws JSONException {
        JSONObject patient = find("patients", "patient_id", form.get("patient_id"));
        find("reject_reasons", "reason_id", form.get("reason"));
        String ids = "," + form.getOrDefault("orderids", "") + ",";
        JSONArray orders = patient.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (ids.equals(",,") || ids.contains("," + order.getInt("orderid") + ",")) {
                order.put("status", REJECTED).put("reject_reason", form.get("reason"))
                        .put("notes", form.get("statusnotes")).put("images", keep(uploads));
            }
        }
        return ok();
    }

    private JSONObject dropOff(Map<String, String> form) throws JSONException {
        order(form.get("order_id")).put("status", "5").put("totalpatients", form.get("totalpatients"))
                .put("drawdate", form.get("drawdate")).put("notes", form.get("notes"));
        return ok();
    }

    private JSONObject laboratories(Map<String, String> form) throws JSONException {
        find("clients", "client_id", form.get("client_id"));
        return ok().put("laboratorieslist", state.getJSONArray("laboratories"));
    }

    private JSONObject deliver(Map<String, String> form) throws JSONException {
        find("laboratories", "laboratory_id", form.get("laboratory_id"));
        for (String id : form.get("orderids").replaceAll("[\\[\\] ]", "").split(",")) {
            order(id).put("status", "6").put("laboratory_id", form.get("laboratory_id"))
                    .put("signin_no", form.get("signin_no"));
        }
        return ok();
    }

    private JSONObject transfer(Map<String, String> form) throws JSONException {
        JSONObject patient = find("patients", "patient_id", form.get("patient_id"));
        find("technicians", "id", form.get("newtechnicianid"));
        patient.put("tech_id", form.get("newtechnicianid")).put("transfer_notes", form.get("notes"));
        return ok();
    }

    private JSONObject label(Map<String, String> form) throws JSONException {
        JSONObject patient = find("patients", "patient_id", form.get("patient_id"));
        StringBuilder zpl = new StringBuilder("^XA^FO40,30^A0N,36,36^FD" + patient.getString("patient_name") + "^FS"
                + "^FO40,80^A0N,28,28^FDDOB " + patient.getString("patient_dob") + "^FS");
        JSONArray orders = patient.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            zpl.append("^FO40,").append(120 + 40 * i).append("^A0N,28,28^FD").append(order.getString("ordercode"))
                    .append(' ').append(order.getString("labtestcode")).append("^FS");
        }
        String name = "label-" + patient.getString("patient_id") + ".zpl";
        files.put(name, zpl.append("^XZ").toString().getBytes(StandardCharsets.UTF_8));
        return ok().put("link", url() + BASE.substring(1) + "files/" + name);
    }

    private JSONObject orderImages(Map<String, String> form, Map<String, byte[]> uploads) throws JSONException {
        JSONObject order = order(form.get("order_id"));
        if (uploads.isEmpty()) return error("No image received");
        order.put("images", order.optInt("images") + keep(uploads));
        return ok();
    }

    private JSONObject conversation(Map<String, String> form) throws JSONException {
        order(form.get("order_id"));
        JSONArray list = new JSONArray();
        JSONArray messages = state.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            if (messages.getJSONObject(i).getString("order_id").equals(form.get("order_id"))) {
                list.put(details(messages.getJSONObject(i), true).put("subject", messages.getJSONObject(i).getString("subject")));
            }
        }
        return ok().put("conversation", list);
    }

    private JSONObject reply(Map<String, String> form, Map<String, byte[]> uploads, boolean onOrder) throws JSONException {
        JSONObject thread = find("messages", "message_id", form.get("message_id"));
        if (onOrder) order(form.get("order_id"));
        JSONArray messages = state.getJSONArray("messages");
        int id = 0;
        for (int i = 0; i < messages.length(); i++) id = Math.max(id, messages.getJSONObject(i).getInt("message_id"));
        String link = uploads.isEmpty() ? "" : url() + BASE.substring(1) + "files/" + files.size() + "-" + uploads.keySet().iterator().next();
        keep(uploads);
        JSONObject message = new JSONObject().put("message_id", id + 1)
                .put("order_id", onOrder ? form.get("order_id") : "")
                .put("subject", thread.getString("subject"))
                .put("sender_id", form.get("tech_id")).put("receiver_id", form.get("receiver_id"))
                .put("message", form.get("message"))
                .put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                .put("filelink", link);
        messages.put(message);
        return ok().put("message_details", details(message, onOrder));
    }

    /** A message in the keys the app reads: conversation_* on an order's thread. */
    private JSONObject details(JSONObject message, boolean onOrder) throws JSONException {
        String prefix = onOrder ? "conversation_" : "message_";
        return new JSONObject().put(prefix + "id", message.getInt("message_id"))
                .put(onOrder ? "conversation_message" : "message", message.getString("message"))
                .put("sender_id", message.getInt("sender_id")).put("receiver_id", message.getInt("receiver_id"))
                .put("sender_name", name(message.getString("sender_id")))
                .put("receiver_name", name(message.getString("receiver_id")))
                .put("datetime", message.getString("datetime")).put("filelink", message.getString("filelink"));
    }

    /** Keeps the uploaded files; answers how many there were. */
    private int keep(Map<String, byte[]> uploads) {
        for (Map.Entry<String, byte[]> upload : uploads.entrySet()) {
            files.put(files.size() + "-" + upload.getKey(), upload.getValue());
        }
        return uploads.size();
    }

    private String name(String id) throws JSONException {
        JSONArray techs = state.getJSONArray("technicians");
        for (int i = 0; i < techs.length(); i++) {
            JSONObject tech = techs.getJSONObject(i);
            if (tech.getString("id").equals(id)) return tech.getString("first_name") + " " + tech.getString("last_name");
        }
        return find("admins", "id", id).getString("name");
    }

    private JSONObject order(String id) throws JSONException {
        JSONArray patients = state.getJSONArray("patients");
        for (int i = 0; i < patients.length(); i++) {
            JSONArray orders = patients.getJSONObject(i).getJSONArray("orders");
            for (int j = 0; j < orders.length(); j++) {
                if (orders.getJSONObject(j).getString("orderid").equals(id)) return orders.getJSONObject(j);
            }
        }
        throw new JSONException("No such order " + id);
    }

    private JSONObject find(String list, String key, String value) throws JSONException {
        JSONArray items = select(list, key, value);
        if (items.length() == 0) throw new JSONException("No such " + list.replaceAll("s$", "").replace('_', ' ') + " " + value);
        return items.getJSONObject(0);
    }

    private JSONArray select(String list, String key, String value) throws JSONException {
        JSONArray all = state.getJSONArray(list);
        JSONArray items = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(key).equals(value)) items.put(all.getJSONObject(i));
        }
        return items;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "OK");
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("status", "ERROR").put("message", message);
    }

    private static void readBody(HttpExchange exchange, Map<String, String> form, Map<String, byte[]> uploads) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=(\\S+)").matcher(type);
        if (!boundary.find()) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            return;
        }
        // Multipart: ISO-8859-1 keeps each byte as one char, so file bytes survive the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("; filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) {
                uploads.put(file.group(1), content);
            } else {
                form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }
}
