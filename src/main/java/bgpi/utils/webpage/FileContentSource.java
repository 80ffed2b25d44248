/*
 * Builds the text of generated web pages, PHP scripts and a gnuplot script as Java strings,
 * filling in values from the caller, for another part of the program to write out. The map page is
 * the largest: a caller-supplied list of attribute names fills its dropdown, and the page then
 * fetches per-hour JSONP statistics files named after the given ip and draws them on a Google map.
 * The events menu frameset and menu PHP script go together, because the menu's links target the
 * frame named "canvas" that the frameset declares. The gnuplot script writes images named
 * "<datafile>_aggr.png" and "<datafile>_attr.png", which the impact PHP page lists and links by
 * matching those same two suffixes. The class keeps no state, so its methods can be called in any
 * order.
 */
package bgpi.utils.webpage;

import java.util.List;

/**
 * Holds only static builders with no fields; each call returns a freshly concatenated string that
 * depends on nothing but its arguments.
 */
public class FileContentSource {


    // map source
    //currently it was embedded as a html page.
    public static String getMapWebpageWithAuto(String date, String ip, List<String> attrNames) {
        // Collects one option element per attribute name, each on its own indented line; the text
        // is spliced into the select box in the page body below.
        String options = "";
        for (String attr : attrNames) {
            // The name is both the submitted value and the visible label. The page's script reads
            // the value to build file paths, so each name must match a folder under ../stats/.
            // With ["ann", "wd"], the dropdown shows two entries and opens on "ann", since a
            // browser selects the first option by default.
            options += "            <option value=\"" + attr + "\">" + attr + "</option>\n";
        }

        String content = "" +
                "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\"/>\n" +
                "    <style type=\"text/css\">\n" +
                "html, body, #map-canvas {\n" +
                "        height: 100%;\n" +
                "        margin: 0px;\n" +
                "        padding: 0px\n" +
                "        }\n" +
                "\n" +
                "        .nicebox {\n" +
                "        position: absolute;\n" +
                "        text-align: left;\n" +
                "        font-family: \"Roboto\", \"Arial\", sans-serif;\n" +
                "        font-size: 13px;\n" +
                "        z-index: 5;\n" +
                "        box-shadow: 0 4px 6px -4px #333;\n" +
                "        padding: 10px;\n" +
                "        background: rgb(255,255,255);\n" +
                "        background: linear-gradient(to bottom,rgba(255,255,255,1) 0%,rgba(245,245,245,1) 100%);\n" +
                "        border: rgb(229,229,229) 2px solid;\n" +
                "        }\n" +
                "\n" +
                "        #controls {\n" +
                "        top: 15px;\n" +
                "        left: 90px;\n" +
                "        width: 450px;\n" +
                "        height: 120px;\n" +
                "        }\n" +
                "\n" +
                "        #stats {\n" +
                "            top: 30px;\n" +
                "            right: 30px;\n" +
                "            width: 450px;\n" +
                "            #height: 220px;\n" +
                "        }\n" +
                "        \n" +
                "        .opacity{\n" +
                "            opacity: 0.6;\n" +
                "        }\n" +
                "\n" +
                "        table, th, td {\n" +
                "               border: 1px solid black;\n" +
                "               padding: 1px 5px;\n" +
                "        }\n" +
                "\n" +
                "        .dragdealer {\n" +
                "          position: relative;\n" +
                "          height: 30px;\n" +
                "          background: #EEE;\n" +
                "        }\n" +
                "        .dragdealer .handle {\n" +
                "          position: absolute;\n" +
                "          top: 0;\n" +
                "          left: 0;\n" +
                "          cursor: pointer;\n" +
                "        }\n" +
                "        .dragdealer .red-bar {\n" +
                "          width: 80px;\n" +
                "          height: 20;\n" +
                "          background: #CC0000;\n" +
                "          color: #FFF;\n" +
                "          font-size: 14px;\n" +
                "          line-height: 30px;\n" +
                "          text-align: center;\n" +
                "        }\n" +
                "        .dragdealer .blue-bar {\n" +
                "          width: 80px;\n" +
                "          height: 20;\n" +
                "          background: blue;\n" +
                "          color: #FFF;\n" +
                "          font-size: 14px;\n" +
                "          line-height: 30px;\n" +
                "          text-align: center;\n" +
                "        }\n" +
                "        .dragdealer .disabled {\n" +
                "          background: #898989;\n" +
                "        }\n" +
                "\n" +
                "        #start_button .blue-bar {\n" +
                "            position: relative;\n" +
                "        }\n" +
                "\n" +
                "    </style>\n" +
                "\n" +
                "    <script type=\"text/javascript\" src=\"https://maps.googleapis.com/maps/api/js?v=3.exp\"></script>\n" +
                "    <script src=\"//code.jquery.com/jquery-1.11.0.min.js\"></script>\n" +
                "    <script type=\"text/javascript\" src=\"/bgp_inspector/lib/dragdealer.js\"></script>\n" +
                "\n" +
                "    <script>\n" +
                "\n" +
                "var map;\n" +
                "\n" +
                "var urlBase = '../stats/';\n" +
                "var fileBase = 'stats_"+ip+"_';\n" +
                "var selectBox;\n" +
                "\n" +
                "var stepNum;\n" +
                "\n" +
                "var slider;\n" +
                "\n" +
                "\n" +
                "$(function() {\n" +
                "    map = new google.maps.Map($('#map-canvas')[0], {\n" +
                "        center: { lat: 20, lng: 50 },\n" +
                "        zoom: 3\n" +
                "    });\n" +
                "\n" +
                "    // add legend\n" +
                "    map.controls[google.maps.ControlPosition.RIGHT_BOTTOM].push(\n" +
                "          document.getElementById('legend'));\n" +
                "\n" +
                "    selectBox = document.getElementById(\"attribute\");\n" +
                "\n" +
                "    google.maps.event.addDomListener(selectBox, 'change', function() {\n" +
                "        var attrName = selectBox.options[selectBox.selectedIndex].value;\n" +
                "        var url = urlBase+attrName+\"/\"+fileBase+attrName+\"_1.json\";\n" +
                "        clearAttributeData();\n" +
                "        loadAttributeData(url);\n" +
                "    });\n" +
                "\n" +
                "    var attrName = selectBox.options[selectBox.selectedIndex].value;\n" +
                "    var url = urlBase+attrName+\"/\"+fileBase+attrName+\"_1.json\";\n" +
                "    loadAttributeData(url);\n" +
                "\n" +
                "    slider = new Dragdealer(\"slider\",{\n" +
                "            steps:48,\n" +
                "            snap:true,\n" +
                "            animationCallback: function(x,y){\n" +
                "                stepNum = Math.round( this.getStep()[0]);\n" +
                "                $(\"#divtext\")[0].textContent = stepNum + ' hr';\n" +
                "            },\n" +
                "            callback:sliderCallback\n" +
                "        });\n" +
                "});\n" +
                "\n" +
                "\n" +
                "$(function(){\n" +
                "        $(\"#start_button\").on(\"click\", buttonClick);\n" +
                "});\n" +
                "\n" +
                "var myTimer;\n" +
                "\n" +
                "var startRun = function(){\n" +
                "    if(stepNum>=48){\n" +
                "        stepNum = 0;\n" +
                "    }\n" +
                "    stepNum ++;\n" +
                "    var attrName = selectBox.options[selectBox.selectedIndex].value;\n" +
                "    var url = urlBase+attrName+\"/\"+fileBase+attrName+\"_\"+stepNum+'.json';\n" +
                "    clearAttributeData();\n" +
                "    loadAttributeData(url);\n" +
                "    slider.setStep(stepNum);\n" +
                "    if(stepNum>=48){\n" +
                "        clearInterval(myTimer);\n" +
                "        $(\"#button_text\").html(\"START\");\n" +
                "    }\n" +
                "};\n" +
                "\n" +
                "\n" +
                "var buttonClick = function (){\n" +
                "    var buttonText = $(\"#button_text\");\n" +
                "    if(buttonText.text()===\"START\"){\n" +
                "        myTimer = setInterval(startRun,1000);\n" +
                "        buttonText.html(\"STOP\");\n" +
                "    } else {\n" +
                "        clearInterval(myTimer);\n" +
                "        buttonText.html(\"START\");\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "function sliderCallback(x,y){\n" +
                "    stepNum = Math.round( this.getStep()[0]);\n" +
                "    var newLocation = selectBox.options[selectBox.selectedIndex].value + \"/\"\n" +
                "\n" +
                "    var attrName = selectBox.options[selectBox.selectedIndex].value;\n" +
                "    var url = urlBase+attrName+\"/\"+fileBase+attrName+\"_\"+stepNum+'.json';\n" +
                "    clearAttributeData();\n" +
                "    loadAttributeData(url);\n" +
                "}\n" +
                "\n" +
                "var lineCount = 0;\n" +
                "\n" +
                "function loadAttributeData(url){\n" +
                "\n" +
                "    var script = document.createElement('script');\n" +
                "    script.setAttribute('src', url);\n" +
                "    console.log(\"LOAD ATTRIBUTE: \"+url);\n" +
                "    document.getElementsByTagName('head')[0].appendChild(script);\n" +
                "\n" +
                "    // Add a basic style.\n" +
                "    lineCount=0;\n" +
                "    clearBox();\n" +
                "    map.data.setStyle(styleFeature);\n" +
                "\n" +
                "    var selectBox = $(\"#attribute\")[0];\n" +
                "    $(\"#title\").html(\n" +
                "            \"<h3>top 10 prefixes in attribute '\"+selectBox.options[selectBox.selectedIndex].value + \"' sorted by deviation </h3>\"\n" +
                "        )\n" +
                "}\n" +
                "\n" +
                "function clearAttributeData(){\n" +
                "    map.data.forEach(function(row){\n" +
                "        map.data.remove(row);\n" +
                "    });\n" +
                "}\n" +
                "\n" +
                "function addLine(htmlString){\n" +
                "    $(\"#table\").html($(\"#table\").html()+htmlString);\n" +
                "}\n" +
                "\n" +
                "function clearBox(){\n" +
                "    $(\"#table\").html(\"\");\n" +
                "        lineString = \"<tr>\\n\";\n" +
                "        lineString += \"<td> rank </td>\\n\";\n" +
                "        lineString += \"<td> count </td>\\n\";\n" +
                "        lineString += \"<td> deviation </td>\\n\";\n" +
                "        lineString += \"<td> prefix </td>\\n\";\n" +
                "        lineString += \"<td> organization </td>\\n\";\n" +
                "        lineString += \"</tr>\\n\";\n" +
                "        addLine(lineString);\n" +
                "}\n" +
                "\n" +
                "function styleFeature(feature){\n" +
                "    var org = feature.getProperty(\"organization\");\n" +
                "    var prefix = feature.getProperty(\"prefix\");\n" +
                "    var dev = parseFloat(feature.getProperty(\"deviation\"));\n" +
                "    var mean = parseFloat(feature.getProperty(\"mean\"));\n" +
                "    var sd = parseFloat(feature.getProperty(\"sd\"));\n" +
                "    var value = parseFloat(feature.getProperty(\"count\"));\n" +
                "    var impact = parseFloat(feature.getProperty(\"maxImpact\"));\n" +
                "    var total = parseFloat(feature.getProperty(\"totalDev\"));\n" +
                "\n" +
                "    lineCount++;\n" +
                "    if(lineCount<=10){\n" +
                "        lineString = \"<tr>\\n\";\n" +
                "        lineString += \"<td> #\"+ lineCount +\" </td>\\n\";\n" +
                "        lineString += \"<td> \"+ value +\" </td>\\n\";\n" +
                "        lineString += \"<td> \"+ dev.toFixed(2) +\" </td>\\n\";\n" +
                "        lineString += \"<td> \"+ prefix +\" </td>\\n\";\n" +
                "        lineString += \"<td> \"+ org +\" </td>\\n\";\n" +
                "        lineString += \"</tr>\\n\";\n" +
                "        addLine(lineString);\n" +
                "    }\n" +
                "\n" +
                "    var mag = 5000*impact*(dev/total);\n" +
                "    if(mag>100) mag=100;\n" +
                "    //var mag = Math.exp(parseFloat(feature.getProperty('count'))/100.0) * 0.1;\n" +
                "    console.log(mag+\" \"+ impact + \" \" + dev+ \" \" + total);\n" +
                "    return /** @type {google.maps.Data.StyleOptions} */({\n" +
                "        icon: {\n" +
                "            path: google.maps.SymbolPath.CIRCLE,\n" +
                "            scale: mag,\n" +
                "            fillColor: '#f00',\n" +
                "            fillOpacity: 0.35,\n" +
                "            strokeWeight: 0,\n" +
                "            title: feature.getProperty('count')\n" +
                "        }\n" +
                "    });\n" +
                "}\n" +
                "\n" +
                "// Defines the callback function referenced in the jsonp file.\n" +
                "function eqfeed_callback(data) {\n" +
                "  map.data.addGeoJson(data);\n" +
                "}"+
                "    </script>\n" +
                "</head>\n" +
                "<body id=\"map-container\">\n" +
                "    <div id=\"map-canvas\">\n" +
                "\n" +
                "    </div>\n" +
                "\n" +
                "    <div id=\"controls\" class=\"nicebox\">\n" +
                "       attribute: " +
                "        <select id=\"attribute\">\n" +
                options +
                "        </select>\n" +
                "\n" +
                "        <div id=\"slider\" class=\"dragdealer\">\n" +
                "            <div id=\"divtext\" class=\"handle red-bar\">drag me</div>\n" +
                "        </div> <br/>\n" +
                "\n" +
                "        <div id=\"start_button\" class=\"dragdealer\">\n" +
                "            <div id=\"button_text\" class=\"handle blue-bar\">START</div>\n" +
                "        </div>\n" +
                "\n" +
                "    </div>\n" +
                "    <div id=\"stats\" class=\"nicebox opacity\">\n" +
                "        <div id=\"title\" align=\"center\"> </div>\n" +
                "        <table id=\"table\">\n" +
                "        </table>\n" +
                "    </div>"+
                "\n" +
                "    <div id=\"legend\">\n" +
                "        Author: Jane Doe, Example Laboratory, Example Institute.<br/>\n" +
                "        This product includes GeoLite data created by MaxMind, available from \n" +
                "        <a href=\"http://www.maxmind.com\">http://www.maxmind.com</a>." +
                "    </div>\n" +
                "\n" +
                "</body>\n" +
                "</html>\n";

        // The returned markup is self-contained except for the scripts it pulls from outside:
        // Google Maps, jQuery, and the slider library served under /bgp_inspector/lib.
        return content;
    }


    /**
     * Takes no arguments because the PHP script finds its input at request time, from the
     * directory it is served from.
     */
    public static String getImpactWebpage() {
        // For each subdirectory other than "." and "..", the script lists every PNG under its
        // impacts folder and prints the path in bold with the image below it. The basename calls
        // strip whichever suffix matches, so "ev1/impacts/peer_aggr.png" becomes "peer". For an
        // aggregate picture it first prints a link to "ev1/impacts/peer_all.html". The directory
        // scan yields names in sorted order, so the output follows that order.
        String webpage_content = "<?php\n" +
                "    $folders = scandir(\"./\");\n" +
                "    foreach($folders as $ff){\n" +
                "        // if not directory or is '.' or '..', then continue.\n" +
                "        if(!(is_dir($ff) && $ff!='.' && $ff!='..')){\n" +
                "            continue;\n" +
                "        }\n" +
                "        $pics = glob($ff . '/impacts/*.png');\n" +
                "        foreach($pics as $pic)\n" +
                "        {\n" +
                "            $pic2 = basename($pic, '_aggr.png');\n" +
                "            $pic2 = basename($pic2, '_attr.png');\n" +
                "            if(strpos($pic,\"aggr\")!=FALSE){\n" +
                "                echo \"<a href=\\\"{$ff}/impacts/{$pic2}_all.html\\\">Prefix map for all attributes</a>\\n\";\n" +
                "                echo \"<br>\\n\";\n" +
                "            }\n" +
                "\n" +
                "            echo \"<b>{$pic}</b><br>\\n\";\n" +
                "            echo \"<img src=\\\"{$pic}\\\"><br><br>\\n\";\n" +
                "        }\n" +
                "    }\n" +
                "?>";
        // Returned as PHP source, not HTML, so it only renders when served through a PHP
        // interpreter.
        return webpage_content;
    }

    /**
     * Splits the window into a 20% menu column and an 80% content column. The content frame has no
     * initial source and stays empty until a menu link targets it by the name "canvas".
     */
    public static String getEventsMenuHtml() {
        String content = "<HTML>\n" +
                "<HEAD>\n" +
                "<TITLE>A simple frameset document</TITLE>\n" +
                "</HEAD>\n" +
                "<FRAMESET cols=\"20%, 80%\">\n" +
                "    <FRAME name=\"menu\" src=\"menu.php\">\n" +
                "    <FRAME name=\"canvas\">\n" +
                "</FRAMESET>\n" +
                "</HTML>";
        // The string has no trailing newline, unlike the map page, which ends with one.
        return content;
    }

    /**
     * Lists the subdirectories of the directory the script is served from, one link per line. Each
     * link targets the "canvas" frame, so clicking a folder name opens it on the right of the
     * frameset while the menu stays on the left.
     */
    public static String getEventsMenuPhp() {
        // Skips plain files as well as "." and "..", so only event folders appear. A folder "ev1"
        // produces a link to the relative path ev1, shown as the text ev1.
        String content = "<?php\n" +
                "    $folders = scandir(\"./\");\n" +
                "    foreach($folders as $ff){\n" +
                "        if(!(is_dir($ff) && $ff!='.' && $ff!='..')){\n" +
                "            continue;\n" +
                "        }\n" +
                "        echo \"<a href='{$ff}' target='canvas'>{$ff}</a><br>\\n\";\n" +
                "    }\n" +
                "?>";
        // Like getImpactWebpage, this is PHP source and needs a PHP-enabled server to produce the
        // link list.
        return content;
    }

    /**
     * eventname and peerInfo go into both plot titles separated by a space, and datafile is the
     * path prefix for the two input TSV files and the two output images. Quotes inside any
     * argument would end the gnuplot string early, so callers must pass values without them.
     */
    public static String getGnuplot(String eventname, String peerInfo, String datafile) {
        // The first block plots column 2 of "<datafile>_smoothed.tsv" against column 1 divided by
        // 60, which turns minutes into hours, so 1440 plots at 24 on the 0 to 48 axis. The y range
        // is fixed at 0 to 4, so larger values fall outside the drawn area. "every ::1" starts at
        // the second row, skipping the first. "noenhanced" keeps underscores in titles literal
        // instead of turning them into subscripts. Each block begins with reset, so settings from
        // the first plot do not carry into the second.
        String content = "reset\n" +
                "set term png noenhanced size 800,600\n" +
                "set nokey\n" +
                "set xlabel \"Time (Hours)\"\n" +
                "set ylabel \"Impact Value\"\n" +
                "set title \"" + eventname + " " + peerInfo + "\"\n" +
                "set xtic 10\n" +
                "set xrange[0:48]\n" +
                "set size 1, 1\n" +
                "set yrange[0.0:4.0]\n" +
                "set output '" + datafile + "_aggr.png'\n" +
                "plot \"" + datafile + "_smoothed.tsv\" every ::1 using ($1/60):2 with lines\n" +
                "\n" +
                "reset\n" +
                "set term png noenhanced size 800,600\n" +
                "set nokey\n" +
                "set xlabel \"Time (Hours)\"\n" +
                "set ylabel \"Impact Value\"\n" +
                "set title \"" + eventname + " " + peerInfo + "\"\n" +
                "set xtic 10\n" +
                "set xrange[0:48]\n" +
                "set yrange[0.0:1.1]\n" +
                "set size 1, 1\n" +
                "set output '" + datafile + "_attr.png'\n" +
                "set key on\n" +
                "plot \"" + datafile + "_smoothed_vectors.tsv\" every:: 1 using ($1/60):2 title '# Ann'  with linespoints pi -50 pt 1,\\\n" +
                "\"\" using ($1/60):3 title '# withdrawals'  with linespoints pi -50 pt 2,\\\n" +
                "\"\" using ($1/60):4 title '# updates'  with linespoints pi -50 pt 3,\\\n" +
                "\"\" using ($1/60):5 title '# WADiff'  with linespoints pi -50 pt 4,\\\n" +
                "\"\" using ($1/60):6 title '# WADup'  with linespoints pi -50 pt 5,\\\n" +
                "\"\" using ($1/60):7 title '# AADiff'  with linespoints pi -50 pt 6,\\\n" +
                "\"\" using ($1/60):8 title '# AADup1'  with linespoints pi -50 pt 7,\\\n" +
                "\"\" using ($1/60):9 title '# AADup2'  with linespoints pi -50 pt 8,\\\n" +
                "\"\" using ($1/60):10 title '# WWDup'  with linespoints pi -50 pt 9,\\\n" +
                "\"\" using ($1/60):11 title '# AW'  with linespoints pi -50 pt 10";
        // The second block reads "<datafile>_smoothed_vectors.tsv" and draws columns 2 to 11 as
        // ten labelled series. The empty filename "" reuses the same file, and each Java "\\\n"
        // yields a gnuplot line-continuation backslash. The y range stops at 1.1, which suits
        // values scaled to at most 1. A key is drawn for this plot only. Each series gets its own
        // point type, 1 through 10, and "pi -50" spaces the point markers along each line.
        return content;
    }
}
