package br.com.lanravik.powerstock.converter;

import android.content.Context;

import br.com.lanravik.powerstock.entity.FechamentoMesa;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class FechamentoMesaConverter {

    /**
     * Cria um arquivo xml que representa um objeto FechamentoMesa
     *
     * @param fechamento Objeto que sera transformado em xml
     * @param contexto   Contexto da aplicacao
     */
    public static void serializar(FechamentoMesa fechamento, Context contexto) throws Exception {
        // Overwrites fechamento.xml in getFilesDir, the same directory desserializar reads from.
        FileOutputStream xmlFile = contexto.openFileOutput("fechamento.xml", Context.MODE_PRIVATE);
        Serializer serializer = new Persister();
        try {
            serializer.write(fechamento, xmlFile);
        } finally {
            xmlFile.close();
        }
    }

    /**
     * Recupera arquivo xml que representa o objeto FechamentoMesa
     *
     * @param contexto contexto da aplicacao
     * @return objeto FechamentoMesa representado pelo xml, ou null se o arquivo nao existir
     */
    public static FechamentoMesa desserializar(Context contexto) throws Exception {
        String path = contexto.getFilesDir().getPath();
        File xmlFile = new File(path + "/" + "fechamento.xml");
        FechamentoMesa retorno = null;
        if (xmlFile.exists()) {
            Serializer serializer = new Persister();
            retorno = serializer.read(FechamentoMesa.class, xmlFile);
        }
        return retorno;
    }

    /**
     * Returns the whole file as one line, or null when it does not exist. Each line is trimmed and
     * joined with no separator, so "<a>\n  <b>1</b>\n</a>" becomes "<a><b>1</b></a>". Spaces at
     * the edges of lines inside text values are lost too.
     */
    public static String desserializarTexto(Context contexto) throws Exception {
        String path = contexto.getFilesDir().getPath();
        File xmlFile = new File(path + "/" + "fechamento.xml");
        String retorno = null;
        if (xmlFile.exists()) {
            BufferedReader reader = new BufferedReader(new FileReader(xmlFile));
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line.trim());
            }
            retorno = builder.toString();
            reader.close();
        }
        return retorno;
    }

}
