package br.com.lanravik.powerstock.converter;

import android.content.Context;

import br.com.lanravik.powerstock.entity.Sistema;

import java.io.File;
import java.io.FileOutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class SistemaConverter {

    public SistemaConverter() {
    }

    /**
     * Serializa o objeto Sistema gravando todos os dados em XML
     *
     * @param sistema  Objeto que sera serializado
     * @param contexto Contexto proprio para definir o caminho dos arquivos
     */
    public void serializar(Sistema sistema, Context contexto) throws Exception {
        FileOutputStream xmlFile = contexto.openFileOutput("sistema.xml", Context.MODE_PRIVATE);
        Serializer serializer = new Persister();
        try {
            serializer.write(sistema, xmlFile);
        } finally {
            xmlFile.close();
        }
    }

    /**
     * Faz o processo inverso da serialização, ou seja, transforma o XML em objeto
     */
    public static Sistema desserializar(String conteudo) throws Exception {
        // Parses the XML text passed in, with no file access. Unlike the Context overload it never
        // returns null and throws on malformed content.
        Serializer serializer = new Persister();
        return serializer.read(Sistema.class, conteudo);
    }

    /**
     * Reads the sistema.xml written by serializar and returns null if it was never saved.
     */
    public Sistema desserializar(Context contexto) throws Exception {
        String path = contexto.getFilesDir().getPath();
        File xmlFile = new File(path + "/" + "sistema.xml");
        Sistema retorno = null;
        if (xmlFile.exists()) {
            Serializer serializer = new Persister();
            retorno = serializer.read(Sistema.class, xmlFile);
        }
        return retorno;
    }

}
