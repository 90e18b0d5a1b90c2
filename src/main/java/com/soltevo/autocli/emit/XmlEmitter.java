/*
 * Streams a tabular response as an XML document through a StAX writer: an objlist root holds a
 * headers element with one header per column name, and a rows element with one row per output
 * object containing one column element per getter value. Line separators are written as character
 * data between elements so each element starts on its own line. XMLStreamException is wrapped in
 * IOException to fit the OutputEmitter contract.
 */
package com.soltevo.autocli.emit;

import com.soltevo.autocli.GlobalOptionValues;
import com.soltevo.autocli.output.ApiElementGetter;
import com.soltevo.autocli.output.CliResponse;
import com.soltevo.autocli.output.TabularResponse;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class XmlEmitter implements OutputEmitter {

    private final XMLStreamWriter xmlWriter;

    /**
     * Any failure creating the StAX writer is rethrown unchecked, so construction fails at once.
     */
    public XmlEmitter(Writer writer) {
        try {
            xmlWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(writer);
        } catch (Exception e) {
            throw new RuntimeException("Could not create a xml writer instance. ", e);
        }
    }

    @Override
    public void emit(CliResponse response, GlobalOptionValues globalOptionValues) throws IOException {
        if (response instanceof TabularResponse) {
            try {
                TabularResponse<?> tabularResponse = (TabularResponse<?>) response;

                Map<String, ? extends ApiElementGetter<?>> columns = tabularResponse.getColumns();
                // The getters are taken once and reused for every row; their order matches the
                // header names from the keys.
                Collection<? extends ApiElementGetter<?>> values = columns.values();

                xmlWriter.writeStartDocument();
                writeNewLine();
                xmlWriter.writeStartElement("objlist");
                writeNewLine();
                xmlWriter.writeStartElement("headers");
                for (String columnName : columns.keySet()) {
                    writeNewLine();
                    xmlWriter.writeStartElement("header");
                    // writeCharacters escapes markup characters such as < and &, so names and
                    // values appear as text.
                    xmlWriter.writeCharacters(columnName);
                    xmlWriter.writeEndElement();
                }

                writeNewLine();
                xmlWriter.writeEndElement(); // </headers>

                writeNewLine();
                xmlWriter.writeStartElement("rows");
                writeNewLine();

                for (Object dataObj : tabularResponse.getOutput()) {
                    xmlWriter.writeStartElement("row");
                    for (ApiElementGetter<?> getter : values) {
                        writeNewLine();
                        xmlWriter.writeStartElement("column");
                        xmlWriter.writeCharacters(getter.getValue(dataObj));
                        xmlWriter.writeEndElement();
                    }
                    writeNewLine();
                    xmlWriter.writeEndElement(); // </row>
                    writeNewLine();
                }

                // No newline is written before </rows> because each row, or the empty rows start
                // when there are none, already ends with one.
                xmlWriter.writeEndElement(); // </rows>

                writeNewLine();

                // writeEndDocument closes any still-open elements, here the objlist root.
                xmlWriter.writeEndDocument();

                writeNewLine();

                xmlWriter.flush();

            } catch (XMLStreamException e) {
                throw new IOException(e);
            }
        } else {
            throw new UnsupportedOperationException("XML is not supported on this format");
        }
    }

    /**
     * Uses the platform line.separator property, so line endings differ between systems.
     */
    private void writeNewLine() throws XMLStreamException {
        xmlWriter.writeCharacters(System.getProperty("line.separator"));
    }
}
