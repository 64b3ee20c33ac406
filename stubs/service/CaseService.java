/*
 * Stand-in for the case-search SOAP service (RCMS_Service.asmx), which cannot be had here.
 * Serves POST /RCMS_Service.asmx on 127.0.0.1: reads the method (the SOAP Body's first element,
 * namespace ignored) and its parameters (child elements by name), selects the answer from the
 * data file cases.tsv beside this file, and replies with a SOAP 1.1 envelope holding one Records
 * element per row (Table1 for an order). A method it does not know gets HTTP 500 with a SOAP Fault.
 * Run from the project root: java stubs/service/CaseService.java PORT
 */
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CaseService {
    private static final String[] CASE_COLUMNS = {"court", "CaseAutoNumber", "number", "year", "Petitioner",
            "Respondent", "CaseStatus", "FilingDate", "ListingDate", "Act", "Section", "VillageName", "Division",
            "KhataNo", "KhataNo1", "Area", "FileData"};
    private static final String[] LIST_FIELDS = {"CaseAutoNumber", "CaseNumber", "Petitioner", "Respondent",
            "FilingDate", "ListingDate", "VillageName"};
    private static final String[] DETAIL_FIELDS = {"CaseNumber", "Petitioner", "Respondent", "CaseStatus",
            "FilingDate", "ListingDate", "Act", "Section", "Commission", "District", "CourtName", "Tehsil",
            "VillageName", "Division", "KhataNo", "KhataNo1", "Area"};

    private final List<String[]> rows = new ArrayList<>();
    private final HttpServer server;

    /** Starts the service on 127.0.0.1 (port 0: a free one), with the data in dataFile. */
    public CaseService(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8))
            if (!line.isEmpty() && !line.startsWith("#"))
                rows.add(line.split("\t", -1));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/RCMS_Service.asmx", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CaseService service = new CaseService(Integer.parseInt(args[0]), "stubs/service/cases.tsv");
        System.out.println("Case service stand-in on http://127.0.0.1:" + service.port() + "/RCMS_Service.asmx");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = "";
        Map<String, String> params = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = firstChild(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement());
            Element call = firstChild(body);
            method = call.getLocalName();
            for (Element p = firstChild(call); p != null; p = next(p))
                params.put(p.getLocalName(), p.getTextContent().trim());
        } catch (Exception e) {
            // an unreadable request is answered as an unknown method
        }
        List<Map<String, String>> records = answer(method, params);
        String xml;
        int status = 200;
        if (records == null) {
            status = 500;
            xml = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method: " + escape(method)
                    + "</faultstring></soap:Fault>";
        } else {
            String element = method.equals("Get_Case_Detail_File_Data") ? "Table1" : "Records";
            StringBuilder out = new StringBuilder("<" + method + "Response xmlns=\"http://tempuri.org/\"><"
                    + method + "Result><NewDataSet>");
            for (Map<String, String> record : records) {
                out.append('<').append(element).append('>');
                record.forEach((k, v) -> out.append('<').append(k).append('>').append(escape(v)).append("</").append(k).append('>'));
                out.append("</").append(element).append('>');
            }
            xml = out.append("</NewDataSet></").append(method).append("Result></").append(method).append("Response>").toString();
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + xml + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The rows a method answers with, or null for a method it does not know. */
    List<Map<String, String>> answer(String method, Map<String, String> p) {
        String mandal = p.getOrDefault("mandal_code", p.get("Mandal_code"));
        String district = p.get("district_code"), tahsil = p.get("tehsil_code"), code = p.get("code");
        switch (method) {
            case "Get_Mandal_Details":
                return places("mandal", r -> true, 1);
            case "Get_District_Details":
                return places("district", r -> r[1].equals(mandal), 2);
            case "Get_Tehsil_Details":
                return places("tahsil", r -> r[1].equals(mandal) && r[2].equals(district), 3);
            case "Get_Court_Details": {
                String level = tahsil != null ? "tahsil" : district != null ? "district" : "mandal";
                return places("court", r -> r[1].equals(level) && r[2].equals(mandal)
                        && (district == null || r[3].equals(district)) && (tahsil == null || r[4].equals(tahsil)), 5);
            }
            case "Get_Revenue_Court_Details_OF_Lucknow":
            case "Get_Revenue_Court_Details_OF_Allahabad": {
                String level = method.endsWith("Lucknow") ? "lucknow" : "allahabad";
                List<Map<String, String>> out = new ArrayList<>();
                for (Map<String, String> court : places("court", r -> r[1].equals(level) && r[2].equals(mandal), 5)) {
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("login_cd", court.get("CODE"));
                    m.put("court_name", court.get("NAME"));
                    out.add(m);
                }
                return out;
            }
            case "Search_Cases_Reg_Dt": {
                Date from = date(p.get("From_Reg_Date")), to = date(p.get("To_Reg_Date"));
                return cases(code, c -> {
                    Date filed = date(c.get("FilingDate"));
                    return filed != null && from != null && to != null && !filed.before(from) && !filed.after(to);
                }, LIST_FIELDS);
            }
            case "Search_Cases_NoYear_Wise":
                return cases(code, c -> c.get("number").equals(p.get("casenumber")) && c.get("year").equals(p.get("year")), LIST_FIELDS);
            case "Search_Party_Wise": {
                String pattern = p.getOrDefault("name_pattern", "").toLowerCase(Locale.ROOT);
                return cases(code, c -> !pattern.isEmpty() && (c.get("Petitioner").toLowerCase(Locale.ROOT).contains(pattern)
                        || c.get("Respondent").toLowerCase(Locale.ROOT).contains(pattern)), LIST_FIELDS);
            }
            case "Search_Cases_Listing_Dt": {
                Date day = date(p.get("Listing_Date"));
                return cases(code, c -> day != null && day.equals(date(c.get("ListingDate"))), LIST_FIELDS);
            }
            // computerised case numbers are matched regardless of letter case, as the service's database does
            case "Get_CaseDetail":
                return cases(null, c -> c.get("CaseAutoNumber").equalsIgnoreCase(p.get("Case_Autonogen")), DETAIL_FIELDS);
            case "Get_Case_Detail_File_Data":
                return cases(null, c -> c.get("CaseAutoNumber").equalsIgnoreCase(p.get("Case_Autonogen"))
                        && c.get("CaseStatus").equals("निस्तारित") && !c.get("FileData").isEmpty(), new String[] {"FileData"});
            default:
                return null;
        }
    }

    /** CODE and NAME of the rows of one kind that pass the test; CODE and NAME are the row's last two cells. */
    private List<Map<String, String>> places(String kind, Predicate<String[]> test, int codeColumn) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String[] r : rows)
            if (r[0].equals(kind) && test.test(r)) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("CODE", r[codeColumn]);
                m.put("NAME", r[codeColumn + 1]);
                out.add(m);
            }
        return out;
    }

    /** The cases of court code (any court if null) that pass the test, with the given fields; empty ones left out. */
    private List<Map<String, String>> cases(String code, Predicate<Map<String, String>> test, String[] fields) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String[] r : rows) {
            if (!r[0].equals("case"))
                continue;
            Map<String, String> c = new LinkedHashMap<>();
            for (int i = 0; i < CASE_COLUMNS.length; i++)
                c.put(CASE_COLUMNS[i], r[i + 1]);
            if (code != null && !c.get("court").equals(code) || !test.test(c))
                continue;
            c.put("CaseNumber", c.get("number") + "/" + c.get("year"));
            for (String[] court : rows)
                if (court[0].equals("court") && court[5].equals(c.get("court"))) {
                    c.put("CourtName", court[6]);
                    c.put("Commission", name("mandal", court[2], 1));
                    c.put("District", name("district", court[3], 2));
                    c.put("Tehsil", name("tahsil", court[4], 3));
                }
            Map<String, String> record = new LinkedHashMap<>();
            for (String f : fields)
                if (!c.getOrDefault(f, "").isEmpty())
                    record.put(f, c.get(f));
            out.add(record);
        }
        return out;
    }

    private String name(String kind, String code, int codeColumn) {
        for (String[] r : rows)
            if (r[0].equals(kind) && r[codeColumn].equals(code))
                return r[codeColumn + 1];
        return "";
    }

    private static Date date(String text) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        format.setLenient(false);
        try {
            return text == null ? null : format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Element firstChild(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                return (Element) n;
        return null;
    }

    private static Element next(Element e) {
        for (Node n = e.getNextSibling(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                return (Element) n;
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
