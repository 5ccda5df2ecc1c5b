package app.directions;

import com.android.volley.Response;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Response listener made for DirectionsTask.
 *
 */
public class DirectionsResponseListener implements Response.Listener {

    public final DirectionsTask task;

    public DirectionsResponseListener(DirectionsTask task) {
        this.task = task;
    }

    /**
     * Parses the response body as XML and passes the text of the first status element, the
     * document and this task to the task's callback. A body that is not XML reaches no callback.
     */
    @Override
    public void onResponse(Object response) {
        // The response must be a String; any other type throws ClassCastException here.
        String resp = (String) response;
        Log.d("direction22", "getDirectionsUrl: "+resp);

        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Refuse DOCTYPE declarations so external entities in the response are never resolved
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // the parser does not support this feature
        }
        // Entity references stay as nodes instead of being replaced by their text.
        dbf.setExpandEntityReferences(false);
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(resp));
            Document parsed = db.parse(is);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
        /* Serializes the XML document into a byte array */
            DOMSource source = new DOMSource(parsed);
            StreamResult result = new StreamResult(baos);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.transform(source,result);

            new ByteArrayInputStream(baos.toByteArray());
            doc = parsed;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        DirectionsTask.DirectionsCallback callback = task.callback;
        // Only the first status element in document order is read.
        Node status = doc.getElementsByTagName("status").item(0);
        // The status is logged only when the task's logStatus flag is set.
        if (task.debugEnabled) Log.i("GoogleDirection", "Status : " + status.getTextContent());
        callback.onDirectionsReceived(status.getTextContent(),doc,task);
    }

}
