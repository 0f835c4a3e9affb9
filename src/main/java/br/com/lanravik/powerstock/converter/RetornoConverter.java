package br.com.lanravik.powerstock.converter;

import br.com.lanravik.powerstock.entity.Retorno;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class RetornoConverter {

    public RetornoConverter() {
    }

    /**
     * Desserializa o conteudo XML recebido como string e retorna o objeto
     * montado a partir dela.
     */
    public static Retorno desserializar(String conteudo) throws Exception {
        // Parses the XML from the string itself rather than from a file, and malformed content
        // throws.
        Serializer serializer = new Persister();
        return serializer.read(Retorno.class, conteudo);
    }
}
