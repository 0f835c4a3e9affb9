package br.com.lanravik.powerstock.converter;

import android.content.Context;

import br.com.lanravik.powerstock.entity.Mesa;
import br.com.lanravik.powerstock.util.Constante;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class MesaConverter {

    /**
     * Transforma um objeto em String XML, necessario para gravar arquivo em disco.
     * Abrandando a complexidade de gravar o arquivo xml sem formatação
     *
     * @param mesa     Objeto que sera gravado no em disco.
     * @param contexto Uma referencia ao objeto de contexto que sera necessario para
     *                 definir o caminho do arquivo a ser gravado
     */
    public void serializar(Mesa mesa, Context contexto) throws Exception {
        // The default file is mesa.xml. The overloads with nomeArquivo let several Mesa files
        // exist side by side in getFilesDir.
        serializarMesa(mesa, contexto, Constante.ARQUIVO_MESA);
    }

    /**
     * Transforma um objeto em String XML, necessario para gravar arquivo em disco.
     * Abrandando a complexidade de gravar o arquivo xml sem formatação.
     *
     * @param mesa        Objeto que sera gravado no em disco.
     * @param contexto    Uma referencia ao objeto de contexto que sera necessario
     *                    para definir o caminho do arquivo a ser gravado.
     * @param nomeArquivo Nome do arquivo.
     */
    public void serializar(Mesa mesa, Context contexto, String nomeArquivo) throws Exception {
        serializarMesa(mesa, contexto, nomeArquivo);
    }

    /**
     * Realiza o trabalho de serializar um objeto Mesa
     */
    private void serializarMesa(Mesa mesa, Context contexto, String nomeArquivo) throws Exception {
        // MODE_PRIVATE overwrites an existing file with the same name.
        FileOutputStream xmlFile = contexto.openFileOutput(nomeArquivo, Context.MODE_PRIVATE);
        Serializer serializer = new Persister();
        try {
            serializer.write(mesa, xmlFile);
        } finally {
            xmlFile.close();
        }
    }

    /**
     * Recupera as informacoes com o procedimento inverso, lendo o objeto do
     * arquivo XML padrao.
     *
     * @param contexto Necessario para localizar o arquivo.
     * @return Objeto de comanda encapsulado pela aplicacao, ou null se o arquivo nao existir.
     */
    public Mesa desserializar(Context contexto) throws Exception {
        return desserializarMesa(contexto, Constante.ARQUIVO_MESA);
    }

    /**
     * Metodo que permite a localizacao de um arquivo de comanda em uma localizacao
     * especificada pelo parametro nomeArquivo
     */
    public Mesa desserializar(Context contexto, String nomeArquivo) throws Exception {
        return desserializarMesa(contexto, nomeArquivo);
    }

    /**
     * Shared by both overloads. Returns null when the file is absent and throws when the XML is
     * malformed.
     */
    private Mesa desserializarMesa(Context contexto, String nomeArquivo)
            throws Exception {
        String path = contexto.getFilesDir().getPath();
        File xmlFile = new File(path + "/" + nomeArquivo);
        Mesa retorno = null;
        if (xmlFile.exists()) {
            Serializer serializer = new Persister();
            retorno = serializer.read(Mesa.class, xmlFile);
        }
        return retorno;
    }

    /**
     * Transforma o arquivo XML de Mesa em texto sem quebras de linha.
     */
    public static String desserializarTexto(Context contexto) throws Exception {
        return desserializarMesaTexto(contexto, Constante.ARQUIVO_MESA);
    }

    /**
     * Transforma o arquivo XML de Mesa em texto sem quebras de linha.
     * @param contexto Contexto da aplicacao
     * @param nomeArquivo Nome do arquivo
     * @return String representativa da Mesa serializada, ou null se o arquivo nao existir
     */
    public static String desserializarTexto(Context contexto, String nomeArquivo) throws Exception {
        return desserializarMesaTexto(contexto, nomeArquivo);
    }

    /**
     * Realiza o trabalho de transformar o arquivo em String
     */
    private static String desserializarMesaTexto(Context contexto, String nomeArquivo) throws Exception {
        String retorno = null;
        String path = contexto.getFilesDir().getPath();
        File xmlFile = new File(path + "/" + nomeArquivo);
        if (xmlFile.exists()) {
            BufferedReader reader = new BufferedReader(new FileReader(xmlFile));
            StringBuilder builder = new StringBuilder();
            String line = null;
            // Trimming and joining with no separator turns "<mesa>\n  <x>1</x>\n</mesa>" into
            // "<mesa><x>1</x></mesa>". Whitespace at line edges inside text values is dropped as
            // well.
            while ((line = reader.readLine()) != null) {
                builder.append(line.trim());
            }
            retorno = builder.toString();
            reader.close();
        }
        return retorno;
    }

}
